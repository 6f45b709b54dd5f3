// Stand-in for the maker's third-party login base: one product's SDK login.
package tv.athena.thirdparty.impl

import android.content.Intent
import tv.athena.platform.components.AeFragmentActivity
import tv.athena.thirdparty.api.IThirdPartyListener
import tv.athena.thirdparty.api.ThirdPartyProduct

abstract class ThirdPartyBase(open val product: ThirdPartyProduct) {
    abstract fun initSdk()

    abstract fun login(activity: AeFragmentActivity, listener: IThirdPartyListener)

    abstract fun logout()

    abstract fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent): Boolean

    abstract fun release()
}
