/*
 * Parses the registration URL once, adding the mangomobile scheme when it has none. It exposes the
 * authority and trimmed path that UriRouter registers in its UriMatcher.
 */
package tv.mango.homeui.router

import android.net.Uri
import tv.athena.klog.api.KLog
import tv.mango.homeui.kpi.IExecutor

abstract class BaseExecutor(private val url: String) : IExecutor {

    private var parsedUri = Uri.parse(url).withDefaultScheme("mangomobile")

    init {
        KLog.debug("RouterService", "init ${parsedUri.scheme} " +
                "${parsedUri.authority} " +
                "${parsedUri.path} " +
                "$parsedUri")
    }

    override val authority: String
        get() {
            return parsedUri.authority ?: ""
        }

    override val path: String
        get() {
            var path = parsedUri.getPathAfterAuthority()
            if (path.length > 1 && path[0] == '/') {
                path = path.substring(1)
            }
            return path
        }
}
