/*
 * Reads a config string by key and parses it with Gson into a typed list, falling back to a caller
 * default when the value is empty or is not valid JSON.
 */
package tv.mango.basesdk.kpi.config

import android.text.TextUtils

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken

import tv.athena.config.manager.AppConfig
import tv.athena.klog.api.KLog

object AppConfigListReader {
    fun <T> readList(key: String, typeToken: TypeToken<List<T>>): List<T>? {
        return readListOrDefault(key, typeToken, null)
    }

    /**
     * Only JsonSyntaxException is caught; other exceptions propagate, and a JSON literal null
     * returns null rather than the default.
     */
    fun <T> readListOrDefault(key: String, typeToken: TypeToken<List<T>>, default: List<T>?): List<T>? {
        val value = AppConfig.getString(key, "")

        if (TextUtils.isEmpty(value)) {
            return default
        }


        try {

            // The timing only feeds the log line below.
            val nowTime = System.currentTimeMillis()
            // typeToken.type carries the element type, which List<T> alone loses to erasure.
            val list = Gson().fromJson<List<T>>(value, typeToken.type)


            KLog.info("SpendTime", "Gson FromJSON Spend: ${System.currentTimeMillis() - nowTime}")
            return list
        } catch (e: JsonSyntaxException) {
            KLog.debug("AppConfig", "Json Syntax Eception: $key", e.message)
        }
        return default
    }
}
