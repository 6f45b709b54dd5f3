package com.tv.mango.networkmonitor;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.tv.mango.networkmonitor.api.INetWorkMonitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.athena.core.service.ServiceManager;

/** The network monitor is found through its generated binder, built once and kept. */
@RunWith(RobolectricTestRunner.class)
public class NetWorkMonitorServiceTest {

    @Test
    public void theServiceIsBuiltOnceAndAnInterfaceWithoutBinderHasNone() {
        INetWorkMonitor monitor = ServiceManager.getService(INetWorkMonitor.class);
        assertNotNull(monitor);
        assertSame(monitor, ServiceManager.getService(INetWorkMonitor.class));
        assertNull(ServiceManager.getService(Runnable.class));
    }
}
