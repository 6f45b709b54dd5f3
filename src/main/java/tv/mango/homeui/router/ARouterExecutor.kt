/*
 * Turns a router URI into an ARouter navigation. It builds a postcard from the URI's authority and
 * path, then adds each query parameter as an extra. Each extra's type comes from key lists that
 * subclasses supply. Finally it navigates.
 */
package tv.mango.homeui.router

import android.content.Context
import android.net.Uri
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import tv.athena.klog.api.KLog
import tv.mango.basesdk.api.BasicConfig

open class ARouterExecutor(url: String) : BaseExecutor(url) {

    /**
     * Subclasses override these lists. The when below checks them in the order int, long, float,
     * boolean, so a key listed twice takes the first matching type, and an unlisted key becomes a
     * string.
     */
    open fun getIntKeys(): List<String> {
        return ArrayList()
    }
    open fun getLongKeys(): List<String> {
        return ArrayList()
    }
    open fun getFloatKeys(): List<String> {
        return ArrayList()
    }
    open fun getBooleanKeys(): List<String> {
        return ArrayList()
    }

    override fun execute(context: Context?, uri: Uri) {
        // Init runs on every execute, using the application object from BasicConfig.
        ARouter.init(BasicConfig.getInstance().application)
        val postcard: Postcard = ARouter.getInstance().build(uri.getFullPath())
        try {
            //不进行类型转换，自己转
            uri.queryParameterNames.forEach {
                when {
                    getIntKeys().contains(it) -> {
                        val value = uri.getQueryParameter(it)
                        // A value such as "abc" makes toInt throw NumberFormatException, which the
                        // catch below handles.
                        postcard.withInt(it, value!!.toInt())
                    }
                    getLongKeys().contains(it) -> {
                        val value = uri.getQueryParameter(it)
                        postcard.withLong(it, value!!.toLong())
                    }
                    getFloatKeys().contains(it) -> {
                        val value = uri.getQueryParameter(it)
                        postcard.withFloat(it, value!!.toFloat())
                    }
                    getBooleanKeys().contains(it) -> {
                        val value = uri.getQueryParameter(it)
                        // Only "true", in any letter case, gives true; every other value gives
                        // false.
                        postcard.withBoolean(it, value!!.toBoolean())
                    }
                    else -> {
                        val value = uri.getQueryParameter(it)
                        postcard.withString(it, value)
                    }
                }
            }
        } catch (e: Exception) {
            // One failed conversion ends the loop, so later parameters are skipped. Navigation
            // still runs below with the extras added so far.
            KLog.error("RouterService", "error router config", e)
        }
        postcard.navigation(context)
    }

}
