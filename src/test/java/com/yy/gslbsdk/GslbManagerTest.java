/*
 * Resolves localhost synchronously and needs every returned address to be a loopback one, then
 * needs accept to return the very same cached result object. A host under the reserved .invalid
 * domain resolves to an empty ip array rather than an error. The listener collects event messages,
 * and the first one must start with gslb id:.
 */
package com.yy.gslbsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GslbManagerTest {
    @Test
    public void resolvesHostsThroughDnsAndCachesThem() throws Exception {
        GslbManager gslb = GslbManager.init(RuntimeEnvironment.getApplication(), "test", null, "salt", "user");
        List<String> messages = new ArrayList<>();
        gslb.setEventListener(messages::add);

        ResolveResult result = gslb.resolve("localhost", true);
        assertTrue(result.ips.length > 0);
        for (String ip : result.ips) {
            assertTrue(InetAddress.getByName(ip).isLoopbackAddress());
        }
        // the asynchronous call answers from the cache
        assertSame(result, gslb.accept("localhost"));

        assertEquals(0, gslb.resolve("no-such-host.invalid", true).ips.length);
        assertTrue(messages.get(0), messages.get(0).startsWith("gslb id:"));
    }
}
