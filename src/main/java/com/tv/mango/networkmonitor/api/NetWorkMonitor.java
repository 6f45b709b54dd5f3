/*
 * Broadcast receiver that turns each connectivity-change broadcast into a NetWorkEvent and posts
 * it through Sly. It keeps the type and name of the last reported network, so each broadcast's
 * event carries both the previous and the current network; both reset to -1 and unknown when no
 * network is active. init must run before the first broadcast, because each event first clears
 * pendingTask from the main-looper handler that init creates. release removes that task and drops
 * the handler. Raw NetworkInfo is reduced to a state code and to a coarse name such as wifi or 4g.
 */
package com.tv.mango.networkmonitor.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import tv.athena.core.sly.Sly;
import tv.athena.klog.api.KLog;

public class NetWorkMonitor extends BroadcastReceiver {

    /**
     * Starts at -1 and unknown, so the first event after start reports no previous network and
     * counts as a switch into whatever network is active.
     */
    private int preNetWorkType = -1;
    private String preNetWorkName = "unknown";
    private ConnectivityManager connectivityManager;
    private Handler handler;
    private Runnable pendingTask;

    public NetWorkMonitor(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public void init() {
        handler = new Handler(Looper.getMainLooper());
        // Builds an error event (state -1, type -1) that keeps the last known type as its previous
        // type.
        pendingTask = new Runnable() {
            @Override
            public void run() {
                postNetWorkEvent(-1, preNetWorkType, -1, "unknown", "unknown");
            }
        };
    }

    public void release() {
        handler.removeCallbacks(pendingTask);
        handler = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored, so a filter with extra actions produces no events for them.
        if (TextUtils.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
            if (connectivityManager == null) {
                KLog.info("NetWorkMonitor", "connectivityManager null");
                return;
            }
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // With no active network the disconnect (state 2, type -1) is posted, and the next
            // event has no previous network.
            if (activeNetworkInfo == null) {
                KLog.info("NetWorkMonitor", "appnet onReceive network state changed activeNetworkInfo == null");
                handleOtherNetWorkEvent(2, preNetWorkType, -1, preNetWorkName, "unknown");
                preNetWorkType = -1;
                preNetWorkName = "unknown";
                return;
            }
            // The event is posted with the old values first, then the stored values move forward,
            // so the next broadcast sees this network as its previous one.
            int type = getNetWorkType(activeNetworkInfo);
            int state = getNetWorkState(activeNetworkInfo);
            String netTypeName = getNetWorkName(activeNetworkInfo);
            handleOtherNetWorkEvent(state, preNetWorkType, type, preNetWorkName, netTypeName);
            preNetWorkType = type;
            preNetWorkName = netTypeName;
        }
    }

    private int getNetWorkType(NetworkInfo activeNetworkInfo) {
        return activeNetworkInfo.getType();
    }

    /**
     * Order of checks matters: an unavailable network reports 2 even if it claims to connect,
     * connected wins over connecting, and everything else is 2.
     */
    private int getNetWorkState(NetworkInfo activeNetworkInfo) {
        if (!activeNetworkInfo.isAvailable()) {
            KLog.info("NetWorkMonitor", "activeNetworkInfo is not available");
            return 2;
        } else if (activeNetworkInfo.isConnected()) {
            KLog.info("NetWorkMonitor", "activeNetworkInfo isConnected");
            return 0;
        } else if (activeNetworkInfo.isConnectedOrConnecting()) {
            KLog.info("NetWorkMonitor", "activeNetworkInfo isConnecting");
            return 1;
        } else {
            KLog.info("NetWorkMonitor", "activeNetworkInfo disConnected");
            return 2;
        }
    }

    private void handleOtherNetWorkEvent(int state, int preNetWorkType, int netWorkType, String preNetWorkName, String netTypeName) {
        KLog.info("NetWorkMonitor", "appnet handleOtherNetWorkEvent state: %d, preNetWorkType: %d, netWorkType: %d, preNetWorkName: %s , netWorkName: %s", state, preNetWorkType, netWorkType, preNetWorkName, netTypeName);
        // Any queued error event is dropped before the real one is posted, so a stale error cannot
        // arrive after this event.
        handler.removeCallbacks(pendingTask);
        postNetWorkEvent(state, preNetWorkType, netWorkType, preNetWorkName, netTypeName);
    }

    private void postNetWorkEvent(int state, int preNetWorkType, int netWorkType, String preNetWorkName, String netTypeName) {
        NetWorkEvent netWorkEvent = new NetWorkEvent();
        netWorkEvent.setState(state);
        netWorkEvent.setPreNetWorkType(preNetWorkType);
        netWorkEvent.setNetWorkType(netWorkType);
        netWorkEvent.setPreNetWorkName(preNetWorkName);
        netWorkEvent.setNetWorkName(netTypeName);
        KLog.info("NetWorkMonitor", "appnet postNetWorkEvent event:" + netWorkEvent);
        // Delivery to subscribers goes through Sly; this class keeps no reference to the event
        // once it is posted.
        Sly.post(netWorkEvent);
    }


    /**
     * 1代表连接wifi,2代表2g,3代表3g,4代表4g,5代表不会
     */
    private int getNetWorkCategory(NetworkInfo info) {

        // Null info, non-mobile types other than WIFI and WIMAX, and mobile subtypes not listed
        // below all fall through to 5; WIMAX counts as WIFI.
        if (info != null) {
            int nType = info.getType();
            //连接wifi
            if (nType == ConnectivityManager.TYPE_WIFI || nType == ConnectivityManager.TYPE_WIMAX) {
                return 1;
            }

            if (nType == ConnectivityManager.TYPE_MOBILE) {
                int nSubType = info.getSubtype();
                // Example: a MOBILE network with subtype LTE skips the 3G and 2G lists and returns
                // 4, which getNetWorkName maps to 4g.
                if (nSubType == TelephonyManager.NETWORK_TYPE_EHRPD
                        || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_B
                        || nSubType == TelephonyManager.NETWORK_TYPE_HSPAP
                        || nSubType == TelephonyManager.NETWORK_TYPE_HSDPA
                        || nSubType == TelephonyManager.NETWORK_TYPE_HSPA
                        || nSubType == TelephonyManager.NETWORK_TYPE_HSUPA
                        || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_0
                        || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_A
                        || nSubType == TelephonyManager.NETWORK_TYPE_1xRTT
                        || nSubType == TelephonyManager.NETWORK_TYPE_UMTS
                ) {
                    //开启3g
                    return 3;
                } else if (nSubType == TelephonyManager.NETWORK_TYPE_CDMA
                        || nSubType == TelephonyManager.NETWORK_TYPE_GPRS
                        || nSubType == TelephonyManager.NETWORK_TYPE_EDGE
                        || nSubType == TelephonyManager.NETWORK_TYPE_IDEN) {
                    //开启2g
                    return 2;
                } else if (nSubType == TelephonyManager.NETWORK_TYPE_LTE) {
                    //开启4g
                    return 4;
                }
            }
        }
        //无
        return 5;
    }

    private String getNetWorkName(NetworkInfo info) {
        String netWorkName = "unknown";
        // Each category code from getNetWorkCategory maps to one label; code 5 and any unlisted
        // value keep the default unknown.
        switch (getNetWorkCategory(info)) {
            case 1:
                netWorkName = "wifi";
                break;
            case 2:
                netWorkName = "2g";
                break;
            case 3:
                netWorkName = "3g";
                break;
            case 4:
                netWorkName = "4g";
                break;
            case 5:
                netWorkName = "unknown";
                break;
        }
        return netWorkName;
    }
}
