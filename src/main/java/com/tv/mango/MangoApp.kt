/*
 * Application entry point that sets up the base SDK config first, then drives four modules through
 * the app lifecycle. attachBaseContext fills BasicConfig and RuntimeInfo and starts the activity
 * manager. onCreate installs the RxJava hooks and then calls each module's onCreate. onDelayCreate
 * may install LeakCanary before the modules' delayed setup, and onTerminate forwards to the
 * modules. The Rx hooks make unhandled errors fatal only in debuggable builds and replace the IO
 * scheduler with an unbounded pool.
 */
package com.tv.mango

import android.app.Application
import android.content.Context
import com.squareup.leakcanary.LeakCanary
import com.tv.mango.app.AppMainModule
import com.tv.mango.app.LogModule
import com.tv.mango.base.BaseModule
import com.tv.mango.crash.CrashModule
import io.reactivex.Scheduler
import io.reactivex.functions.Function
import io.reactivex.internal.schedulers.RxThreadFactory
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import tv.athena.klog.api.KLog
import tv.athena.platform.BaseApplication
import tv.athena.util.RuntimeInfo
import tv.athena.util.pref.CommonPref
import tv.mango.basesdk.api.BasicConfig
import tv.mango.basesdk.kpi.IModuleLifecycle
import tv.mango.basesdk.yyframework.taskexecutor.TaskExecutor

class MangoApp : BaseApplication(){
    /**
     * Every lifecycle call walks this array front to back, so LogModule always runs first and
     * AppMainModule last.
     */
    private val lifecycles = arrayOf<IModuleLifecycle>(
        LogModule(), BaseModule(), CrashModule(), AppMainModule()
    )

    override fun attachBaseContext(context: Context?) {
        super.attachBaseContext(context)

        // 针对basesdk 的初始化
        // apply basic sdk
        val basicConfig = BasicConfig.getInstance().apply {
            setAppContext(this@MangoApp)
        }

        // RuntimeInfo takes its debug flag from BasicConfig here, after BasicConfig has been given
        // the context.
        RuntimeInfo.apply {
            setDebuggable(basicConfig.isDebuggable)
        }

        BasicConfig.getInstance().run {
            setLogDir("logs")
        }

        MangoActivityManager.INSTANCE.init(this)
    }

    override fun onCreate() {
        super.onCreate()
        // This runs before any module's onCreate, so errors raised during module start-up already
        // reach the handler.
        setupRxErrorHandler()
        lifecycles.forEach {
            it.onCreate(this)
        }
    }

    override fun onTerminate() {
        super.onTerminate()
        lifecycles.forEach {
            it.onTerminate()
        }
    }

    override fun onDelayCreate() {
        setupLeakCanary(this)
        lifecycles.forEach {
            it.onDelayCreate(this)
        }
    }

    override fun isDebuggable(): Boolean {
        return BasicConfig.getInstance().isDebuggable
    }

    override fun isCrashReportEnabled(): Boolean {
        return true
    }

    override fun getAppId(): String = "mango-android"

    override fun isProcessIsolated(): Boolean {
        return false
    }

    private fun setupRxErrorHandler() {
        // 调试包中重新抛出未处理的RxJava异常，否则只记录日志
        RxJavaPlugins.setErrorHandler { t ->
            if (isDebuggable()) {
                // isDebuggable is read on each error, so the current BasicConfig flag decides
                // whether the process crashes or only logs.
                throw RuntimeException("RxJava default error handler catches an exception, and " + "rethrows", t)
            } else {
                KLog.e("RxJava", "RxJava default error handler catches exception, log only", t)
            }
        }

        // 确保RxJava的IO Scheduler允许线程池自动增长
        RxJavaPlugins.setIoSchedulerHandler(IoSchedulerMapper)
    }

    private fun setupLeakCanary(application: Application) {
        // The flag defaults to off, and a missing preferences instance also counts as off.
        val needsLeakCanary: Boolean = CommonPref.instance()?.getBoolean("needs_leakcanary", false) ?: false
        if (needsLeakCanary) {
            val isInAnalyzerProcess = LeakCanary.isInAnalyzerProcess(application)
            if (isInAnalyzerProcess) {
                return
            }
            LeakCanary.install(application)
        }
    }

    private object IoSchedulerMapper : Function<Scheduler, Scheduler> {
        override fun apply(it: Scheduler): Scheduler {
            // With zero core threads and a SynchronousQueue, each task goes straight to an idle
            // thread or starts a new one, up to Integer.MAX_VALUE threads. Idle threads end after
            // 60 seconds. The scheduler passed in is replaced rather than wrapped.
            return Schedulers.from(
                ThreadPoolExecutor(
                    0, Integer.MAX_VALUE,
                    60L, TimeUnit.SECONDS,
                    SynchronousQueue<Runnable>(),
                    RxThreadFactory("RxMango-io"),
                    RejectedRunnableHandler
                )
            )
        }

        object RejectedRunnableHandler : RejectedExecutionHandler {
            override fun rejectedExecution(r: Runnable?, executor: ThreadPoolExecutor?) {
                // A rejected task is dropped only when there is no pool or the pool is shutting
                // down. Otherwise it is handed to TaskExecutor rather than being lost.
                if (executor == null || executor.isShutdown) {
                    // ignore task when thread pool is being shutdown
                    return
                }
                TaskExecutor.execute(r)
            }
        }
    }
}
