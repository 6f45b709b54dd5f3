/*
 * Checks that IImageloaderService, taken from ServiceManager, pauses and resumes an activity's
 * Glide requests, reading the state back through Glide.with on the same activity. A second test
 * calls both methods on a destroyed activity and passes only if neither call throws.
 */
package tv.athena.imageloader;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.bumptech.glide.Glide;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import tv.athena.core.service.ServiceManager;
import tv.athena.imageloader.api.IImageloaderService;

/** The image loader service pauses and resumes a screen's Glide loads, and leaves a destroyed screen alone. */
@RunWith(RobolectricTestRunner.class)
public class ImageloaderServiceTest {
    private final IImageloaderService service = ServiceManager.getService(IImageloaderService.class);

    @Test
    public void pausesAndResumesTheLoadsOfAScreen() {
        // setup takes the activity through create, start and resume, so it is live when Glide
        // attaches.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        service.pauseRequests(activity);
        assertTrue(Glide.with(activity).isPaused());
        service.resumeRequests(activity);
        assertFalse(Glide.with(activity).isPaused());
    }

    @Test
    public void aDestroyedScreenIsLeftAlone() {
        // Glide throws for a destroyed activity: the service returns before asking it
        Activity activity = Robolectric.buildActivity(Activity.class).setup().destroy().get();
        // There is no assertion: the test fails only if one of these calls throws.
        service.pauseRequests(activity);
        service.resumeRequests(activity);
    }
}
