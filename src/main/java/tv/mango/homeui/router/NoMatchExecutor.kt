package tv.mango.homeui.router

import android.content.Context
import android.net.Uri
import tv.athena.klog.api.a
import tv.mango.homeui.kpi.IExecutor
import tv.mango.widget.ext.empty

/**
 * Fallback for URIs that match no pattern: its authority and path are empty, and execute only
 * calls a.a.
 */
class NoMatchExecutor : IExecutor {
    override fun execute(context: Context?, uri: Uri) {
        a.a("RouterService", "no match")
    }

    override val authority: String
        get() = String.empty()
    override val path: String
        get() = String.empty()
}
