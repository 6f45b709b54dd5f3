/*
 * Routes URIs to registered executors. Each register call gives the executor the next integer
 * code, stores it under that code and adds its authority and path to a UriMatcher. Handling a URI
 * matches it to a code and runs that executor, or NoMatchExecutor when none is stored. The web
 * executor is registered during construction, so it always holds code 0.
 */
package tv.mango.homeui.router

import android.content.Context
import android.content.UriMatcher
import android.net.Uri
import tv.athena.annotation.ServiceRegister
import tv.athena.klog.api.KLog
import tv.mango.homeui.kpi.IExecutor
import tv.mango.homeui.kpi.IRouterService

@ServiceRegister
class UriRouter : IRouterService {
    /**
     * The root code is NO_MATCH (-1), and -1 has no stored executor, so unmatched URIs reach
     * noMatchExecutor.
     */
    private val matcher = UriMatcher(UriMatcher.NO_MATCH)
    private var nextIndex = 0
    private val noMatchExecutor = NoMatchExecutor()
    private val executors = mutableMapOf<Int, IExecutor>()

    init {
        //默认注册web routerService
        register(WebUrlExecutor())
    }

    override fun registerARouter(url: String) {

        register(ARouterExecutor(url))
    }

    override fun handlerUri(url: String, context: Context?) {
        handlerUri(Uri.parse(url), context)
        // This is logged only after handling returns, so a URI whose handling throws is never
        // logged here.
        KLog.info("RouterService", "handlerUri:$url")
    }



    override fun handlerUri(uri: Uri, context: Context?) {
        if (uri.scheme == null) {
            matcher.match(uri.withDefaultScheme("mangomobile"))
                .findExecutor()
                .execute(context, uri.withDefaultScheme("mangomobile"))
        } else if (uri.scheme == "mangomobile") {
            matcher.match(uri)
                .findExecutor()
                .execute(context, uri)
        } else {
            // Other schemes, such as https, are logged and dropped.
            KLog.error("RouterService", "not support scheme ${uri.scheme}")
        }
    }

    private fun Int.findExecutor(): IExecutor {
        return executors[this] ?: noMatchExecutor
    }

    override fun register(executor: IExecutor) {
        KLog.debug("RouterService", "register executor")
        executors[nextIndex] = executor
        matcher.addURI(executor.authority, executor.path, nextIndex)
        // The counter only grows, so every registration, even of the same URL again, gets a fresh
        // code.
        nextIndex++
    }
}
