/*
 * The first test asks ServiceManager twice for INetWorkMonitor and needs the same instance both
 * times, and needs null for Runnable, which has no service. The second checks that a
 * NetWorkMonitor is registered for the connectivity action, then drives a new monitor by hand:
 * with a Listener subscribed on Sly, each onReceive must post one event, first for a connected
 * wifi network and then for no network.
 */
package com.tv.mango.networkmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;

import com.tv.mango.networkmonitor.api.INetWorkMonitor;
import com.tv.mango.networkmonitor.api.NetWorkEvent;
import com.tv.mango.networkmonitor.api.NetWorkMonitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import tv.athena.core.service.ServiceManager;
import tv.athena.core.sly.MessageDispatcher;
import tv.athena.core.sly.Sly;

/** The network monitor is found through its generated binder, built once and kept; its receiver posts NetWorkEvent. */
@RunWith(RobolectricTestRunner.class)
public class NetWorkMonitorServiceTest {

    @Test
    public void theServiceIsBuiltOnceAndAnInterfaceWithoutBinderHasNone() {
        INetWorkMonitor monitor = ServiceManager.getService(INetWorkMonitor.class);
        assertNotNull(monitor);
        assertSame(monitor, ServiceManager.getService(INetWorkMonitor.class));
        assertNull(ServiceManager.getService(Runnable.class));
    }

    /** A subscriber of NetWorkEvent, as a screen's generated binder makes one. */
    static class Listener {
        final List<NetWorkEvent> events = new ArrayList<>();

        /**
         * messages names the one type this binder accepts, and handlerMessage adds each message's
         * obj to the target's list.
         */
        static class $SlyBinder implements MessageDispatcher.SlyBinder {
            private final Listener target;

            $SlyBinder(Listener target, MessageDispatcher dispatcher) {
                this.target = target;
            }

            @Override
            public ArrayList<MessageDispatcher.MessageEntry> messages() {
                ArrayList<MessageDispatcher.MessageEntry> messages = new ArrayList<>();
                messages.add(new MessageDispatcher.MessageEntry(NetWorkEvent.class, true, false, 0L));
                return messages;
            }

            @Override
            public void handlerMessage(Message message) {
                target.events.add((NetWorkEvent) message.obj);
            }
        }
    }

    @Test
    public void theStartRegistersTheReceiverAndAConnectivityChangeReachesASubscriber() {
        Application app = RuntimeEnvironment.getApplication();
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver must already be registered by the application's start, before this test
        // creates anything.
        assertTrue(shadowOf(app).getReceiversForIntent(change).stream().anyMatch(r -> r instanceof NetWorkMonitor));

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A second monitor, called directly so the test can set each network state right before
        // its onReceive.
        NetWorkMonitor monitor = new NetWorkMonitor(app);
        monitor.init();
        Listener listener = new Listener();
        Sly.subscribe(listener);
        // A connected, available wifi network with subtype 0 becomes the active one.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        monitor.onReceive(app, change);
        // No active network: the disconnect is posted.
        shadowOf(cm).setActiveNetworkInfo(null);
        monitor.onReceive(app, change);
        // Unsubscribing stops Sly from holding or delivering to the listener after this test.
        Sly.unSubscribe(listener);

        assertEquals(2, listener.events.size());
        NetWorkEvent event = listener.events.get(0);
        assertEquals("wifi", event.netWorkName);
        assertEquals(0, event.state);
        assertTrue(event.isToWifi());
        assertTrue(listener.events.get(1).isToDisConnect());
        // The disconnect keeps wifi as the previous type, so the monitor carries the last network
        // type from one onReceive to the next.
        assertEquals(ConnectivityManager.TYPE_WIFI, listener.events.get(1).preNetWorkType);
    }
}
