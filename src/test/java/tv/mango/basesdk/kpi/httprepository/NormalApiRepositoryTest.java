/*
 * Checks that NormalApiRepository's home-website request, answered by the server BackendStub
 * starts, parses into code 0 and a first category named Video whose first site is the clips page.
 */
package tv.mango.basesdk.kpi.httprepository;

import static org.junit.Assert.assertEquals;

import com.tv.mango.backend.BackendStub;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.mango.basesdk.api.model.HomePageUrlsModel;

@RunWith(RobolectricTestRunner.class)
public class NormalApiRepositoryTest {

    /** Before the app makes its HTTP clients. */
    @BeforeClass
    public static void startBackend() {
        BackendStub.start();
    }

    @Test
    public void fetchHomeWebsitesGetsTheBackendList() {
        // blockingFirst waits on this thread for the first emission, so the asserts see the parsed
        // model and not a pending stream.
        HomePageUrlsModel model = NormalApiRepository.INSTANCE.fetchHomeWebsites().blockingFirst();
        assertEquals(0, model.code);
        assertEquals("Video", model.data.get(0).category.name);
        assertEquals("http://video.example/clips", model.data.get(0).listSites.get(0).hostUrl);
    }
}
