// Stand-in for the maker's remote config: fetches the config server's JSON object once into the
// app's file app_config.json and answers from that file, else the caller's default.
package tv.athena.config.manager

import java.io.File
import java.io.IOException
import java.net.URL
import kotlin.concurrent.thread
import org.json.JSONObject
import tv.athena.klog.api.KLog
import tv.athena.util.RuntimeInfo

object AppConfig {
    // the config server, which the backend stand-in answers
    private const val SERVER = "http://config.example/app_config.json"
    private var fetchedInto: File? = null

    @JvmStatic
    fun getString(key: String, default: String?): String? {
        val file = File(RuntimeInfo.sAppContext.filesDir, "app_config.json")
        fetchOnce(file)
        if (!file.exists()) return default
        return try {
            JSONObject(file.readText()).optString(key, default)
        } catch (e: Exception) {
            default
        }
    }

    /** Once for each files dir, on a thread of its own, as callers may be on the main thread. */
    @Synchronized
    private fun fetchOnce(file: File) {
        if (file.exists() || fetchedInto == file) return
        fetchedInto = file
        thread {
            try {
                file.writeText(URL(SERVER).readText())
            } catch (e: IOException) {
                KLog.warn("AppConfig", "config not fetched", e)
            }
        }.join()
    }
}
