/*
 * WhatsApp channel handler that turns the activity result for its request code into a listener
 * call and then logs it.
 */
package tv.athena.share.impl.whatsapp

import android.app.Activity
import android.content.Intent
import tv.athena.klog.api.KLog
import tv.athena.share.api.IShareListener
import tv.athena.share.api.ShareFailResult
import tv.athena.share.api.ShareProduct
import tv.athena.share.impl.ShareChannel

class WhatsAppShareHandler : ShareChannel() {

    private var tag: String = "WhatsAppShare"

    private var requestCode: Int = 0
    private lateinit var product: ShareProduct
    private var listener: IShareListener? = null

    override fun getProduct(): ShareProduct {
        return this.product
    }

    override fun release() {
        // After release, matching results are still claimed and logged but reach no listener.
        listener = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent): Boolean {
        val result = requestCode == this.requestCode

        if (result) {
            // Maps the result code: RESULT_OK gives success, RESULT_CANCELED gives a SHARE_ARCH
            // 300005 failure, and any other value, such as RESULT_FIRST_USER, gives a SHARE_ARCH
            // 300012 failure.
            when (resultCode) {
                Activity.RESULT_OK ->
                    listener?.onSuccess(product = getProduct())

                Activity.RESULT_CANCELED ->
                    listener?.onFailure(
                        product = getProduct(), fail = ShareFailResult(ShareFailResult.FailType.SHARE_ARCH, 300005, "User cancel share")
                    )

                else ->
                    listener?.onFailure(
                        product = getProduct(), fail = ShareFailResult(ShareFailResult.FailType.SHARE_ARCH, 300012, "User share error")
                    )
            }

            // Logging runs after the listener is told, so a listener that throws skips this log
            // line.
            KLog.i(tag, "handleActivityResult resultCode $resultCode, data: $data")
        }

        return result
    }
}
