// Stand-in for the maker's third-party login service: runs the enabled product's SDK login.
package tv.athena.thirdparty.impl

import android.content.Intent
import tv.athena.klog.api.KLog
import tv.athena.platform.components.AeFragmentActivity
import tv.athena.thirdparty.api.IThirdPartyListener
import tv.athena.thirdparty.api.IThirdPartyService
import tv.athena.thirdparty.api.ThirdPartyFailResult
import tv.athena.thirdparty.api.ThirdPartyFailResult.FailType
import tv.athena.thirdparty.api.ThirdPartyProduct
import tv.athena.thirdparty.impl.facebook.FacebookLoginImpl

object ThirdPartyService : IThirdPartyService {
    private var products = emptyList<ThirdPartyProduct>()
    private var current: ThirdPartyBase? = null

    override fun config() = IThirdPartyService.Config { products = it }

    override fun login(activity: AeFragmentActivity, product: ThirdPartyProduct, listener: IThirdPartyListener) {
        current?.release()
        current = if (product == ThirdPartyProduct.FACEBOOK && product in products) FacebookLoginImpl(product) else null
        val login = current ?: return listener.onFailure(product, ThirdPartyFailResult(FailType.UNSUPPORTED, -1, "$product login is not enabled"), null)
        try {
            login.login(activity, listener)
        } catch (e: RuntimeException) {
            // the SDK could not start, e.g. without its app id
            KLog.error("ThirdPartyService", "$product login did not start", e)
            current = null
            listener.onFailure(product, ThirdPartyFailResult(FailType.THIRDPARTY_SDK, -1, e.toString()), e)
        }
    }

    override fun logout() {
        current?.logout()
    }

    // the product's handler takes an Intent: a result without data is handed on as an empty one
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) =
            current?.onActivityResult(requestCode, resultCode, data ?: Intent()) ?: false
}
