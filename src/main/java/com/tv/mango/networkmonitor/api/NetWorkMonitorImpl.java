/*
 * Service implementation that owns one NetWorkMonitor receiver and registers it with the
 * application context for connectivity broadcasts; unregistering reverses this.
 */
package com.tv.mango.networkmonitor.api;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import tv.athena.annotation.ServiceRegister;
import tv.athena.klog.api.KLog;
import tv.mango.basesdk.api.BasicConfig;

@ServiceRegister
public class NetWorkMonitorImpl implements INetWorkMonitor {
    private NetWorkMonitor netWorkMonitor;
    private Context context = BasicConfig.getInstance().getAppContext();

    @Override
    public void registerNetWorkMonitor() {
        netWorkMonitor = new NetWorkMonitor(context);
        // init runs before registerReceiver so the handler exists by the time the first broadcast
        // arrives.
        netWorkMonitor.init();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(netWorkMonitor, intentFilter);
    }

    @Override
    public void unRegisterNetWorkMonitor() {
        // Failures, such as unregistering a receiver that was never registered, are logged rather
        // than thrown.
        try {
            context.unregisterReceiver(netWorkMonitor);
            netWorkMonitor.release();
        } catch (Throwable e) {
            KLog.error("AppNetWorkMonitor", "unRegisterNetWorkMonitor", e);
        }
    }
}
