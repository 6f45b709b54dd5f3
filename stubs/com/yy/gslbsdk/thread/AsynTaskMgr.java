// Stand-in for the GSLB SDK's background task manager: drops cached addresses when the network changes.
package com.yy.gslbsdk.thread;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.yy.gslbsdk.cache.DataCacheMgr;
import com.yy.gslbsdk.util.GlobalConfig;

public enum AsynTaskMgr {
    INSTANCE;

    /** Lookups run through ThreadManager when asked for, so there is no loop to start here. */
    public void start() {
    }

    public void startMonitors() {
        GlobalConfig.appContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // the sticky broadcast delivered on registering is no change
                if (!isInitialStickyBroadcast()) {
                    DataCacheMgr.INSTANCE.clear();
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
