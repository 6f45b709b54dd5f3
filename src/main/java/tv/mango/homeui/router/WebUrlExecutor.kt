package tv.mango.homeui.router

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import tv.athena.klog.api.KLog

/**
 * In UriMatcher patterns, '#' matches a numeric segment and '*' matches any text.
 */
class WebUrlExecutor : BaseExecutor("mangomobile://Web/Features/#/Url/*") {
    override fun execute(context: Context?, uri: Uri) {
        val list = uri.pathSegments
        KLog.info("RouterService", "handle webUrl $uri")
        // The fourth path segment is taken as the url. With fewer than four segments it is null,
        // which leads to the warning branch.
        val url = if (list.size >= 4) list[3] else null
        if (!TextUtils.isEmpty(url) && context != null) {
            KLog.debug("RouterService", "context is empty:false uri:$url")
        } else {
            KLog.warn("RouterService", "context is empty:${context == null} uri:$url")
        }
    }
}
