/*
 * Wraps a reply's code, message and payload; code 0 means success.
 */
package tv.mango.basesdk.kpi

import android.support.annotation.Keep

@Keep
data class ApiResult<Data>(val code: Int, val message: String, val data: Data) {
    val isSuccess: Boolean get() = code == 0
}
