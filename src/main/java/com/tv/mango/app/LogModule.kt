/*
 * Lifecycle hook that does nothing but log one line, tagged LogModule, for each of creation,
 * delayed creation and termination.
 */
package com.tv.mango.app

import android.app.Application
import tv.athena.klog.api.KLog
import tv.mango.basesdk.kpi.IModuleLifecycle

/**
 * Logging comes first, so the other modules' start is logged.
 */
class LogModule : IModuleLifecycle {

    override fun onCreate(application: Application) {
        KLog.info(TAG, "onCreate")
    }

    override fun onDelayCreate(application: Application) {
        KLog.info(TAG, "onDelayCreate")
    }

    override fun onTerminate() {
        KLog.info(TAG, "onTerminate")
    }

    companion object {
        private const val TAG = "LogModule"
    }
}
