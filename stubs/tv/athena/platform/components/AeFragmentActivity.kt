// Stand-in for the maker's activity base: an AppCompat activity.
package tv.athena.platform.components

import android.content.Intent
import android.support.v7.app.AppCompatActivity
import tv.athena.core.service.ServiceManager
import tv.athena.thirdparty.api.IThirdPartyService

open class AeFragmentActivity : AppCompatActivity() {

    // a third-party SDK login started from this activity gets its result here
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ServiceManager.getService(IThirdPartyService::class.java)?.onActivityResult(requestCode, resultCode, data)
    }
}
