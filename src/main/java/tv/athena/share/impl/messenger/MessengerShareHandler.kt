/*
 * Messenger channel handler that passes activity results to a Facebook CallbackManager, whose
 * MessengerCallback turns SDK outcomes into listener calls. Success reaches onSuccess and errors
 * become NATIVE_SDK code 1 failures, while a cancel is only logged and tells the listener nothing.
 * release() clears the listener and dialog but keeps the callback manager.
 */
package tv.athena.share.impl.messenger

import android.content.Intent
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.Sharer
import com.facebook.share.widget.MessageDialog
import tv.athena.klog.api.KLog
import tv.athena.share.api.IShareListener
import tv.athena.share.api.ShareFailResult
import tv.athena.share.api.ShareProduct
import tv.athena.share.impl.ShareChannel

class MessengerShareHandler : ShareChannel() {

    /**
     * Every MessengerCallback method logs with this lateinit tag, so it must be set before any SDK
     * outcome arrives, or Kotlin throws.
     */
    private lateinit var tag: String

    private lateinit var product: ShareProduct

    private var callbackManager: CallbackManager? = null
    private var listener: IShareListener? = null

    private var dialog: MessageDialog? = null

    override fun getProduct(): ShareProduct {
        return this.product
    }

    override fun release() {
        listener = null
        dialog = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent): Boolean {
        val callbackManager = this.callbackManager

        // Claims every result once a callback manager exists. Exceptions from the manager are not
        // caught here and reach the caller.
        return if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data)

            true
        } else false
    }

    /**
     * Holds the handler strongly. Calls made after release() find a null listener and only log.
     */
    class MessengerCallback(private val handler: MessengerShareHandler) : FacebookCallback<Sharer.Result> {
        override fun onSuccess(result: Sharer.Result?) {
            handleSuccess(result)
        }

        fun handleSuccess(result: Sharer.Result?) {
            KLog.i(handler.tag, "onSuccess result $result")

            handler.listener?.onSuccess(handler.getProduct())
        }

        override fun onCancel() {
            KLog.i(handler.tag, "onCancel.")
        }

        override fun onError(e: FacebookException?) {
            KLog.e(handler.tag, "onError.", e)

            // A null exception gives the message "null" through e.toString().
            handler.listener?.onFailure(
                handler.getProduct(), ShareFailResult(
                    ShareFailResult.FailType.NATIVE_SDK,
                    1,
                    e.toString()
                )
            )
        }
    }
}
