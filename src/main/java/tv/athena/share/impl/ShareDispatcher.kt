/*
 * Singleton that passes share outcomes to a weakly held listener and routes activity results to
 * the current channel handler through its callback object.
 */
package tv.athena.share.impl

import android.content.Intent
import java.lang.ref.WeakReference
import tv.athena.core.activity.ActivityResultCallback
import tv.athena.share.api.IShareListener
import tv.athena.share.api.ShareFailResult
import tv.athena.share.api.ShareProduct
import tv.athena.share.api.hide.IShare

@Suppress("ObjectLiteralToLambda")
object ShareDispatcher : IShareListener, IShare {
    /**
     * Weak, so the dispatcher does not keep the listener alive. Once the listener is collected,
     * outcomes are dropped silently.
     */
    private var listenerRef: WeakReference<IShareListener>? = null
    private var handler: ShareChannel? = null

    private val callback = object : ActivityResultCallback {

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent): Boolean {
            // Returns false when no handler is set, so the result is not claimed.
            return handler?.onActivityResult(requestCode, resultCode, data) ?: false
        }

        override fun onDestroy() {
            handler?.release()
            listenerRef?.clear()
        }
    }

    override fun onSuccess(product: ShareProduct) {
        listenerRef?.get()?.onSuccess(product)
    }

    override fun onFailure(product: ShareProduct, fail: ShareFailResult) {
        listenerRef?.get()?.onFailure(product, fail)
    }
}
