/*
 * Message carried by Sly that describes one connectivity change as a before-and-after pair of
 * network type and name, plus a state code. The is-To methods derive the kind of change from those
 * fields, and toString includes their results for logging.
 */
package com.tv.mango.networkmonitor.api;

import android.net.ConnectivityManager;

import tv.athena.core.sly.SlyMessage;

public class NetWorkEvent implements SlyMessage {

    public int preNetWorkType;//之前类型
    public int netWorkType;//网络类型
    /**
     * State codes used by NetWorkMonitor: 0 connected, 1 connecting, 2 unavailable or
     * disconnected, and -1 for the error event.
     */
    public int state;
    public String netWorkName;
    public String preNetWorkName;

    public String getPreNetWorkName() {
        return preNetWorkName;
    }

    public void setPreNetWorkName(String preNetWorkName) {
        this.preNetWorkName = preNetWorkName;
    }

    public void setPreNetWorkType(int preNetWorkType) {
        this.preNetWorkType = preNetWorkType;
    }

    public void setNetWorkType(int netWorkType) {
        this.netWorkType = netWorkType;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setNetWorkName(String netWorkName) {
        this.netWorkName = netWorkName;
    }

    public boolean isToMobile() {
        // True only on a switch into mobile: previous type WIFI (1) and current MOBILE (0) gives
        // true, while MOBILE to MOBILE gives false.
        return preNetWorkType != ConnectivityManager.TYPE_MOBILE
                && netWorkType == ConnectivityManager.TYPE_MOBILE;
    }

    public boolean isToWifi() {
        return preNetWorkType != ConnectivityManager.TYPE_WIFI
                && netWorkType == ConnectivityManager.TYPE_WIFI;
    }

    public boolean isToError() {
        return state == -1
                && netWorkType == -1;
    }

    public boolean isToDisConnect() {
        // Matches the event NetWorkMonitor posts when no network is active; a state of 2 with a
        // real network type does not count.
        return state == 2
                && netWorkType == -1;
    }

    @Override
    public String toString() {
        return "NetWorkEvent{" +
                "preNetWorkType=" + preNetWorkType +
                ", netWorkType=" + netWorkType +
                ", state=" + state +
                ", netWorkName=" + netWorkName +
                ", preNetWorkName=" + getPreNetWorkName() +
                ", isToMobile=" + isToMobile() +
                ", isToWifi=" + isToWifi() +
                ", isToError=" + isToError() +
                ", isToDisConnect=" + isToDisConnect() +
                '}';
    }
}
