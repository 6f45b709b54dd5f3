/*
 * Tests how ShareDispatcher hands activity results to the share handler and how each handler
 * reports them. The fields involved are private, so set and get reach them by reflection. The
 * setup gives a WhatsAppShareHandler request code 7 and makes it report to the dispatcher. It
 * installs the handler in the dispatcher, with the test listener behind a WeakReference, and takes
 * the dispatcher's own ActivityResultCallback. The listener turns each outcome into "PRODUCT ok"
 * or "PRODUCT errorCode", so results can be compared in order.
 */
package tv.athena.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import tv.athena.core.activity.ActivityResultCallback;
import tv.athena.share.api.IShareListener;
import tv.athena.share.api.ShareFailResult;
import tv.athena.share.api.ShareProduct;
import tv.athena.share.impl.DefaultShareHandler;
import tv.athena.share.impl.ShareChannel;
import tv.athena.share.impl.ShareDispatcher;
import tv.athena.share.impl.facebook.FacebookShareHandler;
import tv.athena.share.impl.instagram.InstagramShareHandler;
import tv.athena.share.impl.line.LineShareHandler;
import tv.athena.share.impl.whatsapp.WhatsAppShareHandler;

/**
 * An activity result goes through the dispatcher to the channel of the running share, which
 * reports it for its product. Nothing in the app starts a share yet, so the set-up puts in place
 * what a share's start would.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareResultTest {
    private final List<String> results = new ArrayList<>();
    private final IShareListener listener = new IShareListener() {
        @Override public void onSuccess(ShareProduct product) {
            results.add(product + " ok");
        }

        @Override public void onFailure(ShareProduct product, ShareFailResult fail) {
            // errorCode is read from ShareFailResult by reflection, so the name must match that
            // class's field.
            results.add(product + " " + get(fail, "errorCode"));
        }
    };
    private ActivityResultCallback callback;

    @Before
    public void startWhatsAppShare() {
        // These names must match the declared fields exactly; after a rename, set fails with an
        // AssertionError.
        WhatsAppShareHandler whatsApp = new WhatsAppShareHandler();
        set(whatsApp, "tag", "WhatsAppShare");
        set(whatsApp, "requestCode", 7);
        set(whatsApp, "product", ShareProduct.WHATSAPP);
        set(whatsApp, "listener", ShareDispatcher.INSTANCE);
        set(ShareDispatcher.INSTANCE, "handler", whatsApp);
        set(ShareDispatcher.INSTANCE, "listenerRef", new WeakReference<>(listener));
        callback = (ActivityResultCallback) get(ShareDispatcher.INSTANCE, "callback");
    }

    @Test
    public void theChannelReportsItsOwnResultsForItsProduct() {
        // Request code 7 matches the handler. OK reports success, while CANCELED and FIRST_USER
        // report failures 300005 and 300012. Code 8 is not claimed and reports nothing.
        assertTrue(callback.onActivityResult(7, Activity.RESULT_OK, new Intent()));
        assertTrue(callback.onActivityResult(7, Activity.RESULT_CANCELED, new Intent()));
        assertTrue(callback.onActivityResult(7, Activity.RESULT_FIRST_USER, new Intent()));
        assertFalse(callback.onActivityResult(8, Activity.RESULT_OK, new Intent()));
        assertEquals(Arrays.asList("WHATSAPP ok", "WHATSAPP 300005", "WHATSAPP 300012"), results);
    }

    @Test
    public void afterTheActivityEndsResultsReachNoOne() {
        // After onDestroy the result is still claimed, but no listener is reached.
        callback.onDestroy();
        assertTrue(callback.onActivityResult(7, Activity.RESULT_OK, new Intent()));
        assertTrue(results.isEmpty());
    }

    @Test
    public void aChannelThatOnlyLogsClaimsItsResult() {
        for (ShareChannel channel : new ShareChannel[] {new DefaultShareHandler(), new InstagramShareHandler(),
                new LineShareHandler(), new WhatsAppShareHandler()}) {
            // With request code 0 and no setup, each of these handlers still returns true.
            assertTrue(channel.onActivityResult(0, Activity.RESULT_OK, new Intent()));
        }
    }

    @Test
    public void aFacebookSdkFailureIsTakenAndReported() {
        FacebookShareHandler facebook = new FacebookShareHandler();
        set(facebook, "product", ShareProduct.FACEBOOK);
        set(facebook, "listener", listener);
        set(facebook, "callbackManager", (com.facebook.CallbackManager) (rq, rs, data) -> {
            throw new IllegalStateException("sdk");
        });
        assertTrue(facebook.onActivityResult(1, Activity.RESULT_OK, new Intent()));
        assertEquals(Arrays.asList("FACEBOOK 100001"), results);
    }

    private static Field field(Object target, String name) throws NoSuchFieldException {
        // getDeclaredField searches only the target's own class, so a field declared on a
        // superclass ends in an AssertionError.
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static void set(Object target, String name, Object value) {
        try {
            field(target, name).set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Object get(Object target, String name) {
        try {
            return field(target, name).get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
