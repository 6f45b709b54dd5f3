/*
 * Hosts the home screen: a bottom bar with two tabs that drives a view pager of fragments, plus a
 * side drawer holding a menu, the user's avatar and nickname, and a logout button. onCreate builds
 * the bar and the pager first, then applies the tab requested in the intent. After that it fills
 * the drawer and starts the upgrade and download-service checks. Login, logout, account and
 * network events arrive through the annotated handlers, which keep the drawer's user area in step
 * with the account state.
 */
package tv.mango.homeui.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import com.afollestad.materialdialogs.MaterialDialog
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.ashokvarma.bottomnavigation.BottomNavigationItem
import com.tv.mango.networkmonitor.api.INetWorkMonitor
import com.tv.mango.networkmonitor.api.NetWorkEvent
import com.tv.mango.upgrade.api.IForceUpdate
import com.tv.mango.upgrade.api.IUpdateCore
import com.tv.mango.upgrade.api.UpdateRequest
import kotlinx.android.synthetic.main.home_activity.*
import tv.athena.annotation.MessageBinding
import tv.athena.auth.api.AuthService
import tv.athena.auth.api.AuthModel
import tv.athena.auth.api.event.LoginSuccessEvent
import tv.athena.auth.api.event.LogoutEvent
import tv.athena.core.service.ServiceManager
import tv.athena.klog.api.KLog
import tv.mango.auth.AccountChangedEvent
import tv.mango.auth.api.ILoginService
import tv.mango.basesdk.api.util.GlideImageLoader
import tv.mango.basesdk.kpi.basecomponent.MangoBaseActivity
import tv.mango.basesdk.kpi.dropdown.DropdownAdapter
import tv.mango.basesdk.kpi.dropdown.DropdownItem
import tv.mango.basesdk.kpi.envsetting.EnvSetting
import tv.mango.basesdk.kpi.report.KpiReporter
import tv.mango.download.api.IDownloadService
import tv.mango.feedbackui.kpi.IFeedbackUI
import tv.mango.homeui.R
import tv.mango.homeui.about.AboutActivity
import tv.mango.homeui.developer.DeveloperSettingActivity
import tv.mango.widget.ext.EMPTY

class MangoHomeActivity : MangoBaseActivity() {
    /**
     * Index of the tab to show. It is 0 until handleIntent reads the "firstTab" extra, and it
     * stays the fallback whenever a later intent lacks that extra.
     */
    private var selectedTab: Int = 0

    companion object {
        /**
         * Launches the home screen with firstTab stored under the "firstTab" key that handleIntent
         * reads; the default 0 is the first tab.
         */
        fun start(context: Context, firstTab: Int = 0) {
            val intent = Intent(context, MangoHomeActivity::class.java)
            intent.putExtra("firstTab", firstTab)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.home_activity)
        setupBottomNavigation()
        setupViewPager()
        // Runs after the bar and the pager are set up, so selectTab has tabs and pages to act on.
        handleIntent(intent)
        setupDrawerMenu()
        checkUpgrade()
    }

    /**
     * Lets a launch that reaches the running instance with a "firstTab" extra switch its tab.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent?) {
        if (intent == null) {
            return
        }
        // A missing extra returns the current value, so an intent without it keeps the present
        // tab; for example, selectedTab 1 with no extra stays 1.
        selectedTab = intent.getIntExtra("firstTab", selectedTab)

        bottomNavigation?.selectTab(selectedTab)
    }

    /**
     * Adds the two tabs in order, so position 0 is the website tab and position 1 the
     * download-icon tab; onTabSelected passes the same position to the pager as the page index.
     */
    private fun setupBottomNavigation() {
        // setFirstSelectedPosition reads selectedTab before handleIntent has run, so the bar
        // starts at 0 and any requested tab is applied afterwards.
        bottomNavigation
                .addItem(BottomNavigationItem(R.drawable.tab_website_hl, R.string.home_tab_web)
                        .setInactiveIconResource(R.drawable.tab_website))
                .addItem(BottomNavigationItem(R.drawable.tab_download_hl, R.string.home_tab_profile)
                        .setInactiveIconResource(R.drawable.tab_download))
                .setFirstSelectedPosition(selectedTab)
                .setTabSelectedListener(object : BottomNavigationBar.OnTabSelectedListener {
                    override fun onTabReselected(position: Int) {
                        KLog.debug("MangoHomeActivity", "onTabReselected %d", position)
                    }

                    override fun onTabUnselected(position: Int) {
                        KLog.debug("MangoHomeActivity", "onTabUnselected %d", position)
                    }

                    override fun onTabSelected(position: Int) {
                        KLog.debug("MangoHomeActivity", "onTabSelected %d", position)
                        // Switches to the page with the same index as the tab, without smooth
                        // scrolling.
                        viewPager?.setCurrentItem(position, false)

                        // Reports a tab-selection event: position 0 sends one code and every other
                        // position sends the other.
                        KpiReporter.reportEvent(
                                "10101", if (position == 0) "0001" else "0002")
                    }
                })
                .initialise()
    }

    private fun setupViewPager() {
        val adapter = HomeFragmentPagerAdapter(supportFragmentManager)

        viewPager.setCanScroll(false)
        viewPager.adapter = adapter
        viewPager.currentItem = 0
    }

    private fun setupDrawerMenu() {
        // Only the Developer environment gets the laboratory entry (value 0); the other three
        // entries carry the same values in both lists.
        val menuItems = if (EnvSetting.loadEnvSetting() == EnvSetting.Developer) arrayOf(
                DropdownItem(0, R.string.home_menu_laboratory, R.drawable.ic_left_menu_laboratory),
                DropdownItem(1, R.string.home_menu_feedback, R.drawable.ic_left_menu_feedback),
                DropdownItem(2, R.string.home_menu_update, R.drawable.ic_left_menu_update),
                DropdownItem(3, R.string.home_menu_about, R.drawable.ic_left_menu_about))
        else arrayOf(
                DropdownItem(1, R.string.home_menu_feedback, R.drawable.ic_left_menu_feedback),
                DropdownItem(2, R.string.home_menu_update, R.drawable.ic_left_menu_update),
                DropdownItem(3, R.string.home_menu_about, R.drawable.ic_left_menu_about))

        val adapter = DropdownAdapter(this, R.layout.home_left_menu_item, R.id.menuTv, menuItems)
        menuLv.adapter = adapter
        menuLv.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The click is handled by the item's value, not its position, because the two
                // lists differ: without the laboratory entry, position 0 holds value 1 (feedback).
                // A null item matches no branch and does nothing.
                val item = adapter.getItem(position) as DropdownItem?
                when (item?.value) {
                    0 -> {
                        DeveloperSettingActivity.start(this@MangoHomeActivity)
                    }
                    1 -> {
                        // If no feedback service is registered, the click does nothing.
                        val feedbackUI: IFeedbackUI? = ServiceManager.getService(IFeedbackUI::class.java)
                        feedbackUI?.openFeedbackActivity(
                                this@MangoHomeActivity, IFeedbackUI.defaultConfig())
                    }
                    2 -> {
                        val updateCore: IUpdateCore = ServiceManager.getService(IUpdateCore::class.java)!!
                        updateCore.update(UpdateRequest.ManualCheck, false)
                    }
                    3 -> {
                        AboutActivity.start(this@MangoHomeActivity)
                    }
                }
            }
        }

        userView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Logged-in users go to profile editing and everyone else to the login screen,
                // with String.EMPTY as the second argument; either call is skipped when no login
                // service is registered.
                if (AuthModel.isLoggedIn()) {
                    ServiceManager.getService(ILoginService::class.java)?.toModifyUserInfo(this@MangoHomeActivity)
                } else {
                    ServiceManager.getService(ILoginService::class.java)?.startLoginActivity(
                            this@MangoHomeActivity, String.EMPTY)
                }
            }
        })

        // Fills the user area once, at setup; afterwards the event handlers below keep it current.
        if (AuthModel.isLoggedIn()) {
            val headUrl: String = AuthModel.getCurrentAccount().headUrl.toString()
            // An empty avatar URL shows the bundled default portrait; otherwise the URL is loaded
            // with that portrait as placeholder.
            if (TextUtils.isEmpty(headUrl)) {
                GlideImageLoader.loadImageResource(avatarImg, R.drawable.default_potraint_46)
            } else {
                GlideImageLoader.loadImageWithPlaceholder(avatarImg, headUrl, R.drawable.default_potraint_46)
            }
            nickTv.text = AuthModel.getCurrentAccount().nickName

            logoutBtn.visibility = View.VISIBLE
        } else {
            GlideImageLoader.loadImageResource(avatarImg, R.drawable.default_potraint_46)
            nickTv.setText(R.string.home_click_to_login)

            // The logout button is shown only while logged in, here and in the login and logout
            // handlers.
            logoutBtn.visibility = View.GONE
        }

        logoutBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val dialog = MaterialDialog(this@MangoHomeActivity)
                dialog.title(R.string.login_logout_title)
                // Only calls logout; the avatar, nickname and button are reset in onLogout when a
                // LogoutEvent is dispatched.
                dialog.positiveButton(R.string.login_confirm_logout) {
                    AuthService.logout()
                }
                // Cancelling just closes the dialog and leaves the session as it is.
                dialog.negativeButton(R.string.login_cancel_logout) { _ -> dialog.dismiss() }
                dialog.show()
            }
        })
    }

    /**
     * Opens the drawer from the start edge, the same edge onBackPressed checks and closes.
     */
    fun openDrawer() {
        drawerLayout.openDrawer(Gravity.START)
    }

    /**
     * Each service is looked up separately, and its call is skipped if that service is absent.
     */
    private fun checkUpgrade() {
        KLog.info("MangoHomeActivity", "upgrade checkForceUpdateVersion")
        ServiceManager.getService(IForceUpdate::class.java)?.checkForceUpdateVersion()
        ServiceManager.getService(IForceUpdate::class.java)?.recordFirstStartTime()
        ServiceManager.getService(IDownloadService::class.java)?.startKeepService(this)
    }

    // ==== slyEvent =====
    @MessageBinding
    fun onLoginSuccess(loginSuccess: LoginSuccessEvent) {
        // Runs when a LoginSuccessEvent is dispatched. It reads the now current account, loads its
        // avatar URL with the default portrait as placeholder, fills the nickname and shows the
        // logout button.
        val headUrl: String = AuthModel.getCurrentAccount().headUrl.toString()
        GlideImageLoader.loadImageWithPlaceholder(avatarImg, headUrl, R.drawable.default_potraint_46)
        nickTv.text = AuthModel.getCurrentAccount().nickName
        logoutBtn.visibility = View.VISIBLE

        KLog.info("MangoHomeActivity", "onLoginSuccess, headUrl:$headUrl")
    }

    @MessageBinding
    fun onLogout(logout: LogoutEvent) {
        // Returns the user area to its logged-out state: default portrait, the tap-to-login prompt
        // and a hidden logout button, as setupDrawerMenu does when nobody is logged in.
        logoutBtn.visibility = View.GONE

        KLog.info("MangoHomeActivity", "onLogout")

        GlideImageLoader.loadImageResource(avatarImg, R.drawable.default_potraint_46)
        nickTv.setText(R.string.home_click_to_login)
        logoutBtn.visibility = View.GONE
    }

    @MessageBinding
    fun onAccountChanged(account: AccountChangedEvent) {
        // Only non-empty fields are applied, so an event carrying just a new nickname leaves the
        // current avatar in place.
        if (!TextUtils.isEmpty(account.avatarUrl)) {
            GlideImageLoader.loadImageWithPlaceholder(
                    avatarImg, account.avatarUrl, R.drawable.default_potraint_46)
        }
        if (!TextUtils.isEmpty(account.nick)) {
            nickTv.text = account.nick
        }
    }

    @MessageBinding
    fun onNetWorkChangeEvent(event: NetWorkEvent) {
        // Network changes are only logged; the screen does not react to them otherwise.
        KLog.info("MangoHomeActivity", "appnet onNetWorkChangeEvent event: $event")
    }

    override fun onBackPressed() {
        // Back first closes an open drawer, and leaves the screen only when the drawer is already
        // closed.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START)
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the network monitor once the screen is destroyed.
        ServiceManager.getService(INetWorkMonitor::class.java)!!.unRegisterNetWorkMonitor()
    }
}
