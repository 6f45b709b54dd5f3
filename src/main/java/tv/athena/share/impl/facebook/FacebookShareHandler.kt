/*
 * Facebook channel handler that passes activity results to a Facebook CallbackManager, whose
 * FacebookShareCallback turns SDK outcomes into listener calls. Success calls onSuccess, a cancel
 * becomes a SHARE_ARCH 300005 failure, and errors become NATIVE_SDK code 1 failures. release()
 * drops the listener and dialog, after which outcomes are only logged.
 */
package tv.athena.share.impl.facebook

import android.content.Intent
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.Sharer
import com.facebook.share.widget.ShareDialog
import tv.athena.klog.api.KLog
import tv.athena.share.api.IShareListener
import tv.athena.share.api.ShareFailResult
import tv.athena.share.api.ShareProduct
import tv.athena.share.impl.ShareChannel

class FacebookShareHandler : ShareChannel() {

    private var callbackManager: CallbackManager? = null
    private var listener: IShareListener? = null

    private var dialog: ShareDialog? = null
    /**
     * Must be assigned before getProduct() runs. Every listener report reads it, and an unset
     * value makes Kotlin throw.
     */
    private lateinit var product: ShareProduct

    override fun getProduct(): ShareProduct {
        return this.product
    }

    /**
     * Keeps callbackManager and product, so results still flow through the manager but find no
     * listener.
     */
    override fun release() {
        listener = null
        dialog = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent): Boolean {
        val callbackManager = this.callbackManager

        // Returns true whenever a callback manager exists, even if the manager threw. Without one,
        // the result is left unclaimed.
        return if (callbackManager != null) {
            try {
                callbackManager.onActivityResult(requestCode, resultCode, data)
            } catch (e: Exception) {
                KLog.e(TAG, "facebook share fail", e)

                listener?.onFailure(
                    getProduct(),
                    ShareFailResult(ShareFailResult.FailType.NATIVE_SDK, 100001, "facebook share fail")
                )
            }

            true
        } else false
    }

    /**
     * Holds the handler strongly; after release() the listener is null and outcomes are only
     * logged.
     */
    class FacebookShareCallback(private val handler: FacebookShareHandler) : FacebookCallback<Sharer.Result> {
        override fun onSuccess(result: Sharer.Result?) {
            handleSuccess(result)
        }

        fun handleSuccess(result: Sharer.Result?) {
            KLog.i(TAG, "onSuccess result $result")

            handler.listener?.onSuccess(handler.getProduct())
        }

        override fun onCancel() {
            KLog.i(TAG, "onCancel.")

            handler.listener?.onFailure(
                handler.getProduct(), ShareFailResult(
                    ShareFailResult.FailType.SHARE_ARCH,
                    300005,
                    "user cancel share"
                )
            )
        }

        override fun onError(e: FacebookException?) {
            KLog.e(TAG, "onError.", e)

            // The message is e.toString(), so a null exception yields the text "null".
            handler.listener?.onFailure(
                handler.getProduct(), ShareFailResult(
                    ShareFailResult.FailType.NATIVE_SDK,
                    1,
                    e.toString()
                )
            )
        }
    }

    companion object {
        private const val TAG = "FacebookShare"
    }
}
