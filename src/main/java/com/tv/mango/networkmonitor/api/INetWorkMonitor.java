/*
 * Service contract for starting and stopping connectivity monitoring.
 */
package com.tv.mango.networkmonitor.api;

public interface INetWorkMonitor {

    void registerNetWorkMonitor();

    void unRegisterNetWorkMonitor();

}
