/*
 * Hosts a HomeProfileFragment created with true, placed inside the adp_container view. On
 * destruction, it unregisters the network monitor service.
 */
package tv.mango.homeui.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.tv.mango.networkmonitor.api.INetWorkMonitor
import tv.athena.core.service.ServiceManager
import tv.mango.basesdk.kpi.basecomponent.MangoBaseActivity
import tv.mango.homeui.R

class DownloadPageActivity : MangoBaseActivity() {

    companion object {
        fun start(context: Context, firstTab: Int = 0) {
            val intent = Intent(context, DownloadPageActivity::class.java)
            intent.putExtra("firstTab", firstTab)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_download_page)
        // The fragment manager restores the existing fragment after recreation. Adding it only on
        // first creation keeps it from being added twice.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.adp_container, HomeProfileFragment.newInstance(true))
                    .commit()
        }

    }

    /**
     * Takes a View so that it matches a layout onClick handler. It forwards to the normal back
     * handling.
     */
    fun onBackClick(view: View) {
        onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The !! throws if no INetWorkMonitor service is registered.
        ServiceManager.getService(INetWorkMonitor::class.java)!!.unRegisterNetWorkMonitor()
    }
}
