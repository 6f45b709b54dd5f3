/*
 * Instagram channel handler that logs activity results carrying its own request code and notifies
 * no listener. Its release() frees nothing.
 */
package tv.athena.share.impl.instagram

import android.content.Intent
import tv.athena.klog.api.KLog
import tv.athena.share.api.ShareProduct
import tv.athena.share.impl.ShareChannel

class InstagramShareHandler : ShareChannel() {

    private var tag: String = "InstagramShare"

    private var requestCode: Int = 0
    private lateinit var product: ShareProduct

    override fun getProduct(): ShareProduct {
        return this.product
    }

    override fun release() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent): Boolean {

        // A matching code claims the result, and any other code returns false so another handler
        // can take it.
        val result = requestCode == this.requestCode

        if (result) {
            KLog.i(tag, "handleActivityResult resultCode $resultCode, data: $data")
        }

        return result

    }
}
