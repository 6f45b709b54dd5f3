/*
 * Exercises IDownloadService, taken from the ServiceManager registry, downloading from the server
 * BackendStub starts, and checks toasts, stored rows and files on disk. Before each test,
 * setUpDevice registers okdownload's provider and external-storage stats. It is public and static
 * so that BrowserActivityTest can prepare the same device. Progress is seen only by polling with
 * waitFor, because okdownload's callbacks land on the main looper.
 */
package tv.mango.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import com.liulishuo.okdownload.OkDownloadProvider;
import com.tv.mango.backend.BackendStub;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;

import tv.athena.core.service.ServiceManager;
import tv.mango.download.api.IDownloadService;
import tv.mango.download.download.manager.DownloadManager2;
import tv.mango.download.entity.DownloadEntity;
import tv.mango.download.entity.VideoEntity;

/** The download service, as the app starts it, downloading from the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    /**
     * Resolved against the working directory; File.length gives 0 if the file is missing, and
     * every download in these tests is expected to have this length whatever its URL.
     */
    private static final long SAMPLE_BYTES = new File("../stubs/backend/files/sample.mp4").length();

    private final IDownloadService service = ServiceManager.getService(IDownloadService.class);
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startBackend() {
        BackendStub.start();
    }

    /** The device's part: the manifest's provider, and free space on the external storage. */
    @Before
    public void setUp() {
        setUpDevice();
    }

    public static void setUpDevice() {
        // setupContentProvider creates the provider and calls its onCreate, as the manifest would
        // at app start.
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        // Registers stats for the external storage directory, so storage queries on it see these
        // counts rather than none.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
    }

    @Test
    public void anAddedTaskCompletesWithItsFileAndADuplicateIsRefused() {
        String url = "http://media.example/v/added.mp4";
        assertTrue(service.addDownloadTask(video(url, "added")));
        waitFor(() -> service.getDownloadItemByUrl(url).getStatus() == 1);
        // The added task toasts task_added and ends with the full sample on disk, its total bytes
        // and its title.
        assertEquals(app.getString(R.string.task_added), ShadowToast.getTextOfLatestToast());

        DownloadEntity item = service.getDownloadItemByUrl(url);
        assertEquals(SAMPLE_BYTES, new File(item.getLocalPath()).length());
        assertEquals(SAMPLE_BYTES, item.getTotalBytes());
        assertEquals("added", item.getTitle());

        // Different URL, same media id: the add is refused and a second row never appears, so
        // duplicates are judged by media id here.
        assertFalse(service.addDownloadTask(video("http://media.example/v/other.mp4", "added")));
        waitFor(() -> app.getString(R.string.task_exist).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, service.getDownloadList().size());
    }

    @Test
    public void theHistoryOutlivesTheManagerAndADeleteRemovesFileAndRow() {
        String url = "http://media.example/v/kept.mp4";
        service.addDownloadTask(video(url, "kept"));
        service.addDownloadTask(video("http://media.example/v/newer.mp4", "newer"));
        waitFor(() -> service.getDownloadItemByUrl(url).getStatus() == 1);

        // Initialising the manager again must not lose rows; the list is expected newest first,
        // newer before kept.
        DownloadManager2.getInstance().init(app);
        List<DownloadEntity> list = service.getDownloadList();
        assertEquals("newer", list.get(0).getMediaId());
        assertEquals("kept", list.get(1).getMediaId());
        File file = new File(list.get(1).getLocalPath());
        assertTrue(file.exists());

        // Deleting removes the file; a second delete of the same URL changes nothing and leaves
        // the newer row.
        service.deleteDownload(url);
        assertFalse(file.exists());
        service.deleteDownload(url);
        assertEquals(1, service.getDownloadList().size());
    }

    /**
     * The media id doubles as the title, which the tests use to check names.
     */
    public static VideoEntity video(String url, String mediaId) {
        VideoEntity video = new VideoEntity();
        video.setUrl(url);
        video.setMediaId(mediaId);
        video.setTitle(mediaId);
        video.setMediaType("mp4");
        return video;
    }

    /** Runs the main looper, where okdownload calls back, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        // At most 200 rounds of 50 ms, about ten seconds, ending as soon as the condition holds.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // The interrupt becomes an AssertionError because waitFor declares no checked
                // exception, so callers need no throws clause.
                throw new AssertionError(e);
            }
        }
        // Checking once more after the loop turns a timeout into an assertion failure.
        assertTrue(condition.getAsBoolean());
    }
}
