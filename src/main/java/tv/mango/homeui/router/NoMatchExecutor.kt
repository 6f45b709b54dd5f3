package tv.mango.homeui.router

import android.content.Context
import android.net.Uri
import tv.athena.klog.api.KLog
import tv.mango.homeui.kpi.IExecutor
import tv.mango.widget.ext.EMPTY

/**
 * Fallback for URIs that match no pattern: its authority and path are empty, and execute only
 * logs an error.
 */
class NoMatchExecutor : IExecutor {
    override fun execute(context: Context?, uri: Uri) {
        KLog.error("RouterService", "no match")
    }

    override val authority: String
        get() = String.EMPTY
    override val path: String
        get() = String.EMPTY
}
