/*
 * @Keep stops shrinkers from removing or renaming this single-field language holder.
 */
package tv.mango.basesdk.kpi.config

import android.support.annotation.Keep

@Keep
data class ConfigExtendInfo(val language: String)
