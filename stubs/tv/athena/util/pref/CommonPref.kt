// Stand-in for the maker's preferences: one SharedPreferences file of the app.
package tv.athena.util.pref

import android.content.Context
import android.content.SharedPreferences
import tv.athena.util.RuntimeInfo

class CommonPref private constructor(private val prefs: SharedPreferences) {

    fun getBoolean(key: String, default: Boolean): Boolean = prefs.getBoolean(key, default)

    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    fun getInt(key: String, default: Int): Int = prefs.getInt(key, default)

    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    fun getString(key: String): String? = prefs.getString(key, null)

    fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    companion object {
        private var instance: CommonPref? = null

        @JvmStatic
        @Synchronized
        fun instance(): CommonPref? {
            if (instance == null) {
                instance = CommonPref(RuntimeInfo.sAppContext.getSharedPreferences("common_pref", Context.MODE_PRIVATE))
            }
            return instance
        }
    }
}
