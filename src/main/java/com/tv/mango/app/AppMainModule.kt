/*
 * Lifecycle hook for the app's own modules. On creation it logs, sets StoragePaths.sdcardPath to
 * the external storage directory, starts auth through a new AuthInitializer and hands the
 * application to the shared download manager. Delayed creation and termination do nothing.
 */
package com.tv.mango.app

import android.app.Application
import android.os.Environment
import tv.athena.klog.api.KLog
import tv.mango.auth.AuthInitializer
import tv.mango.basesdk.kpi.IModuleLifecycle
import tv.mango.videojs.StoragePaths
import tv.mango.download.download.manager.DownloadManager2

/**
 * Starts the app's own modules.
 */
class AppMainModule : IModuleLifecycle {

    override fun onCreate(application: Application) {
        KLog.info(TAG, "onCreate")
        // The video scripts go to the device's shared storage.
        StoragePaths.sdcardPath = Environment.getExternalStorageDirectory().absolutePath
        AuthInitializer().onCreate()
        DownloadManager2.getInstance().init(application)
    }

    override fun onDelayCreate(application: Application) {
    }

    override fun onTerminate() {
    }

    companion object {
        private const val TAG = "AppMainModule"
    }
}
