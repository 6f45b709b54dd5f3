/*
 * Binder that answers each buildAxisPoint request with a new NetWorkMonitorImpl, ignoring the
 * requested class argument.
 */
package com.tv.mango.networkmonitor.api;

import tv.athena.core.axis.AxisBinder;

public final class INetWorkMonitor$$AxisBinder implements AxisBinder<INetWorkMonitor> {

    @Override
    public INetWorkMonitor buildAxisPoint(Class<INetWorkMonitor> pointServiceClass) {
        return new NetWorkMonitorImpl();
    }
}
