package com.tv.mango.app

import android.app.Application
import tv.athena.klog.api.KLog
import tv.mango.auth.AuthInitializer
import tv.mango.basesdk.kpi.IModuleLifecycle

/**
 * Starts the app's own modules.
 */
class AppMainModule : IModuleLifecycle {

    override fun onCreate(application: Application) {
        KLog.info(TAG, "onCreate")
        AuthInitializer().onCreate()
    }

    override fun onDelayCreate(application: Application) {
    }

    override fun onTerminate() {
    }

    companion object {
        private const val TAG = "AppMainModule"
    }
}
