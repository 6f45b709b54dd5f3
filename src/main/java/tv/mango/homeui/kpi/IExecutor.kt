/*
 * Contract for a URI handler keyed by authority and path, whose execute call may receive a null
 * context.
 */
package tv.mango.homeui.kpi

import android.content.Context
import android.net.Uri

interface IExecutor {

    val authority: String

    val path: String

    fun execute(context: Context?, uri: Uri)
}
