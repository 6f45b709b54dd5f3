/*
 * LINE channel handler that claims and logs only activity results whose request code matches its
 * own, without notifying any listener.
 */
package tv.athena.share.impl.line

import android.content.Intent
import tv.athena.klog.api.KLog
import tv.athena.share.api.ShareProduct
import tv.athena.share.impl.ShareChannel

class LineShareHandler : ShareChannel() {

    private var tag: String = "LineShare"

    private var requestCode: Int = 0
    private lateinit var product: ShareProduct

    override fun getProduct(): ShareProduct {
        return this.product
    }

    override fun release() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent): Boolean {

        // Only equality with requestCode claims the result. The result code and intent are logged,
        // not inspected.
        val result = requestCode == this.requestCode

        if (result) {
            KLog.i(tag, "handleActivityResult resultCode $resultCode, data: $data")
        }

        return result

    }
}
