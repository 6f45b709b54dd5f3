/*
 * Launch activity that shows the splash layout, asks the registered IHomeNavigator to open home,
 * then finishes.
 */
package com.tv.mango.splash

import android.app.Activity
import android.os.Bundle
import com.tv.mango.R
import tv.athena.core.service.ServiceManager
import tv.mango.homeui.kpi.IHomeNavigator

/**
 * The launch screen: opens home and closes.
 */
class SplashActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // When no IHomeNavigator is registered, nothing launches and this screen stays open.
        ServiceManager.getService(IHomeNavigator::class.java)?.let {
            it.launchHome(this)
            finish()
        }
    }
}
