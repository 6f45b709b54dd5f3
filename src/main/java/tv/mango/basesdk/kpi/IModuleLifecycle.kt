/*
 * Callbacks a module receives at application creation, delayed initialization, and application
 * termination.
 */
package tv.mango.basesdk.kpi

import android.app.Application

interface IModuleLifecycle {

    /**
     * Application.onCreate
     */
    fun onCreate(application: Application)

    /**
     * delay开始初始化
     */
    fun onDelayCreate(application: Application)

    /**
     * Application.onTerminate
     */
    fun onTerminate()

}
