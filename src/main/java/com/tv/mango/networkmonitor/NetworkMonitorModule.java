/*
 * Module start-up hook that looks up the INetWorkMonitor service and starts it listening for
 * connectivity broadcasts when init runs.
 */
package com.tv.mango.networkmonitor;

import com.tv.mango.networkmonitor.api.INetWorkMonitor;

import tv.athena.core.service.ServiceManager;
import tv.athena.core.module.ModuleInitializer;

public class NetworkMonitorModule implements ModuleInitializer {

    @Override
    public void init() {
        ServiceManager.getService(INetWorkMonitor.class).registerNetWorkMonitor();
    }
}
