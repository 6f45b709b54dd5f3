package com.tv.mango.base

import android.app.Application
import com.tv.mango.networkmonitor.NetworkMonitorModule
import tv.athena.klog.api.KLog
import tv.mango.basesdk.kpi.IModuleLifecycle

/**
 * Starts the base SDK's services and the network monitor.
 */
class BaseModule : IModuleLifecycle {

    override fun onCreate(application: Application) {
        KLog.info(TAG, "onCreate")
        NetworkMonitorModule().init()
    }

    override fun onDelayCreate(application: Application) {
    }

    override fun onTerminate() {
    }

    companion object {
        private const val TAG = "BaseModule"
    }
}
