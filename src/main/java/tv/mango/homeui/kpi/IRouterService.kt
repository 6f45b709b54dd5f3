/*
 * Routing contract that accepts URIs as strings or parsed Uri objects, and that registers executor
 * objects or ARouter paths.
 */
package tv.mango.homeui.kpi

import android.content.Context
import android.net.Uri

interface IRouterService {

    fun handlerUri(uriStr: String, context: Context?)

    fun handlerUri(uri: Uri, context: Context?)

    fun register(executor: IExecutor)

    fun registerARouter(path: String)
}
