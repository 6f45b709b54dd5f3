/*
 * Holds one dialing-area entry. Its icon URL joins a configured base URL with the id and ".png".
 * minLength falls back to 7 whenever minLen is zero or negative.
 */
package tv.mango.auth.viewmodels

import android.support.annotation.Keep
import tv.athena.config.manager.AppConfig

@Keep
data class AreaCodeData(var id:String, var code: String, var displayName: String, var minLen: Int = -1) {

    val icon: String
        get() = AppConfig.getString("base_country_url", "http://cdn.example/common/country/") + id + ".png"

    val minLength: Int
        get() {
            return if (minLen <= 0) {
                7
            } else {
                minLen
            }
        }
}
