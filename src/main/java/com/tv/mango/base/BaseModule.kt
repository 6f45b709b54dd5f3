/*
 * Lifecycle hook that, on creation, sets up the shared HTTP client manager, listens for
 * connectivity broadcasts and starts NetworkMonitorModule. Delayed creation and termination do
 * nothing.
 */
package com.tv.mango.base

import android.app.Application
import android.content.IntentFilter
import android.net.ConnectivityManager
import com.tv.mango.networkmonitor.NetworkMonitorModule
import tv.athena.core.service.ServiceManager
import tv.athena.klog.api.KLog
import tv.mango.basesdk.api.receiver.NetworkChangeReceiver
import tv.mango.basesdk.kpi.IModuleLifecycle
import tv.mango.basesdk.kpi.IOkHttpClientMgrService

/**
 * Starts the base SDK's services and the network monitor.
 */
class BaseModule : IModuleLifecycle {

    override fun onCreate(application: Application) {
        KLog.info(TAG, "onCreate")
        // If no IOkHttpClientMgrService is registered, the ?. call skips client setup without
        // error.
        ServiceManager.getService(IOkHttpClientMgrService::class.java)?.okHttpClientMgrInit(application)
        // Registered on the application, so the receiver is tied to the process rather than to an
        // activity.
        application.registerReceiver(NetworkChangeReceiver(), IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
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
