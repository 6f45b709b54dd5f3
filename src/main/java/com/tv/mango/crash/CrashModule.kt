/*
 * Installs a process-wide uncaught exception handler. It logs the thread name and the exception,
 * then passes both on to the handler that was installed before.
 */
package com.tv.mango.crash

import android.app.Application
import tv.athena.klog.api.KLog
import tv.mango.basesdk.kpi.IModuleLifecycle

/**
 * Logs an uncaught exception before the previous handler ends the process.
 */
class CrashModule : IModuleLifecycle {

    override fun onCreate(application: Application) {
        KLog.info(TAG, "onCreate")
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            KLog.e(TAG, "crash in thread ${thread.name}", e)
            // With no earlier handler, previous is null and only the log line is written.
            previous?.uncaughtException(thread, e)
        }
    }

    override fun onDelayCreate(application: Application) {
    }

    override fun onTerminate() {
    }

    companion object {
        private const val TAG = "CrashModule"
    }
}
