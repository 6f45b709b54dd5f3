/*
 * Shows an about screen with the app's installed version name and a back control. Two links open
 * web pages through the browser service obtained from ServiceManager. Each click looks the service
 * up again, so the handlers share no state.
 */
package tv.mango.homeui.about

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import kotlinx.android.synthetic.main.about_activity.*
import tv.athena.core.service.ServiceManager
import tv.athena.util.VersionUtils
import tv.mango.basesdk.kpi.basecomponent.MangoBaseActivity
import tv.mango.browser.api.IBrowserService
import tv.mango.homeui.R

class AboutActivity: MangoBaseActivity() {
    companion object {
        fun start(context: Context) = context.startActivity(Intent(context, AboutActivity::class.java))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.about_activity)

        val versionTV = findViewById<TextView>(R.id.aboutVersionTv)
        // The version comes from the installed package's version name and is put into the
        // about_version format string.
        versionTV.text = getString(R.string.about_version,
                VersionUtils.getLocalVersion(this).versionName
        )

        findViewById<LinearLayout>(R.id.backBtn).setOnClickListener { finish() }
        copyright.setOnClickListener {
            val browser = ServiceManager.getService(IBrowserService::class.java)
            // If no browser service is registered, the lookup returns null and the click does
            // nothing.
            browser?.goBrowser(this, "http://m.streamsite.example/help/policy", null)
        }
        privacy.setOnClickListener {
            val browser = ServiceManager.getService(IBrowserService::class.java)
            browser?.goBrowser(this, "http://m.streamsite.example/help/service", null)
        }
    }
}
