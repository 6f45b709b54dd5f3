// Stand-in for the maker's remote config: answers from the JSON object in the app's file
// app_config.json, else the caller's default.
package tv.athena.config.manager

import java.io.File
import org.json.JSONObject
import tv.athena.util.RuntimeInfo

object AppConfig {
    @JvmStatic
    fun getString(key: String, default: String?): String? {
        val file = File(RuntimeInfo.sAppContext.filesDir, "app_config.json")
        if (!file.exists()) return default
        return try {
            JSONObject(file.readText()).optString(key, default)
        } catch (e: Exception) {
            default
        }
    }
}
