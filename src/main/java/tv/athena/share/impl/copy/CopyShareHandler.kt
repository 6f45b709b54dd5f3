/*
 * Copy channel handler that never claims an activity result and holds only a product.
 */
package tv.athena.share.impl.copy

import android.content.Intent
import tv.athena.share.api.ShareProduct
import tv.athena.share.impl.ShareChannel

class CopyShareHandler : ShareChannel() {

    /**
     * Must be assigned before getProduct() runs, or Kotlin throws on access.
     */
    private lateinit var product: ShareProduct

    override fun getProduct(): ShareProduct {
        return this.product
    }

    override fun release() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent): Boolean {
        return false
    }

    companion object
}
