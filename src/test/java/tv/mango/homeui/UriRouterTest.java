/*
 * Registers an executor for a pattern on the mangomobile scheme with IRouterService, then checks
 * which URIs reach it. A URI with another scheme or a non-matching path is not routed, and a URI
 * without a scheme is still routed to it.
 */
package tv.mango.homeui;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.athena.core.service.ServiceManager;
import tv.mango.homeui.kpi.IRouterService;
import tv.mango.homeui.router.BaseExecutor;

@RunWith(RobolectricTestRunner.class)
public class UriRouterTest {

    /**
     * Records every URI the executor receives, in order.
     */
    static final List<Uri> handled = new ArrayList<>();

    static class PlayExecutor extends BaseExecutor {
        PlayExecutor() {
            // The trailing * lets any last path segment after Play match.
            super("mangomobile://Video/Play/*");
        }

        @Override
        public void execute(Context context, Uri uri) {
            // Records the URI instead of acting on it.
            handled.add(uri);
        }
    }

    @Test
    public void mangomobileUrisReachTheirExecutorOthersDoNot() {
        IRouterService router = ServiceManager.getService(IRouterService.class);
        router.register(new PlayExecutor());

        // A null context is passed, since this executor never uses it.
        router.handlerUri("mangomobile://Video/Play/42", null);
        // Without a scheme the router's own one is assumed.
        router.handlerUri("/Video/Play/7", null);
        router.handlerUri("http://Video/Play/1", null);
        router.handlerUri("mangomobile://Video/Stop/1", null);

        assertEquals(2, handled.size());
        assertEquals("mangomobile://Video/Play/42", handled.get(0).toString());
        // The second entry came from the scheme-less input, so only its last segment is compared.
        assertEquals("7", handled.get(1).getLastPathSegment());
    }
}
