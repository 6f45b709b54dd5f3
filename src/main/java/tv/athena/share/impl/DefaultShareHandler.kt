/*
 * Channel handler that only logs activity results carrying its own request code. It notifies no
 * listener, and its release() frees nothing.
 */
package tv.athena.share.impl

import android.content.Intent
import tv.athena.klog.api.KLog
import tv.athena.share.api.ShareProduct

class DefaultShareHandler : ShareChannel() {

    private var tag: String = "DefaultShare"

    private var requestCode: Int = 0
    private lateinit var product: ShareProduct

    override fun getProduct(): ShareProduct {
        return this.product
    }

    override fun release() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent): Boolean {
        // True only when the incoming code equals requestCode. Results with other codes are left
        // for other handlers.
        val result = requestCode == this.requestCode

        if (result) {
            KLog.i(tag, "handleActivityResult resultCode $resultCode, data: $data")
        }

        return result
    }
}
