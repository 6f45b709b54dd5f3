/*
 * Tests DownloadPageActivity rows against the download service. Every test first prepares the
 * device through DownloadServiceTest.setUpDevice. Tasks are added and paused before the page is
 * built, so rows start in a known paused state, and the test then resumes them and waits for the
 * row's views to change. DownloadServiceTest's waitFor bridges the download threads and the main
 * looper.
 */
package tv.mango.homeui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static tv.mango.download.DownloadServiceTest.video;
import static tv.mango.download.DownloadServiceTest.waitFor;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tv.mango.backend.BackendStub;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import tv.athena.core.service.ServiceManager;
import tv.mango.download.DownloadServiceTest;
import tv.mango.download.api.IDownloadService;
import tv.mango.download.entity.DownloadEntity;
import tv.mango.homeui.R;
import tv.mango.homeui.home.view.DownloadItemView;

/** The download page's rows: state, pause and resume on a click, delete after the confirm. */
@RunWith(RobolectricTestRunner.class)
public class DownloadPageTest {
    /**
     * Fetched through ServiceManager when each test object is created.
     */
    private final IDownloadService service = ServiceManager.getService(IDownloadService.class);

    @BeforeClass
    public static void startBackend() {
        BackendStub.start();
    }

    @Before
    public void setUp() {
        // Runs before every test, so each starts from the same download setup.
        DownloadServiceTest.setUpDevice();
    }

    @Test
    public void aPausedRowResumesOnAClickCompletesAndIsDeletedAfterTheConfirm() throws Exception {
        String url = "http://media.example/v/row.mp4";
        service.addDownloadTask(video(url, "row"));
        // Paused right after being added, so the page opens on a paused task.
        service.pauseOrResumeDownload(url);
        // Lets the pause callbacks posted to the main thread run before the page is built.
        shadowOf(Looper.getMainLooper()).idle();

        DownloadPageActivity page = Robolectric.buildActivity(DownloadPageActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.download_recyclerView);
        // Only one task exists here, so the first child is its row.
        View row = list.getChildAt(0);
        View paused = row.findViewById(R.id.view_download_paused);
        View size = row.findViewById(R.id.view_download_size);
        waitFor(() -> paused.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, size.getVisibility());

        // A click on a paused row resumes it; the size view turning visible marks completion, at
        // which point the progress bar is gone.
        row.performClick();
        waitFor(() -> size.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row.findViewById(R.id.view_download_progressbar).getVisibility());
        // The path is read before deleting so the file can be checked afterwards.
        File file = new File(service.getDownloadItemByUrl(url).getLocalPath());
        assertEquals(1, service.getDownloadItemByUrl(url).getStatus());

        row.findViewById(R.id.view_download_delete).performClick();
        // Deletion needs the confirm button in the dialog just shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.view_dialog_btn_confirm).performClick();
        // Runs 300 ms of main-thread time so the delete and the list update both finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(file.exists());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void aRowReboundWhileAttachedNoLongerFollowsItsEarlierDownload() {
        String earlier = "http://media.example/v/earlier.mp4";
        String later = "http://media.example/v/later.mp4";
        service.addDownloadTask(video(earlier, "earlier"));
        service.pauseOrResumeDownload(earlier);
        // Both tasks start paused, so neither makes progress until one is resumed.
        service.addDownloadTask(video(later, "later"));
        service.pauseOrResumeDownload(later);
        shadowOf(Looper.getMainLooper()).idle();

        DownloadPageActivity page = Robolectric.buildActivity(DownloadPageActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.download_recyclerView);
        // Newest first: the second row is the earlier download's.
        DownloadItemView row = (DownloadItemView) list.getChildAt(1);
        DownloadEntity entity = service.getDownloadItemByUrl(later);
        // Rebinds the earlier download's row to the later entity while it stays attached.
        row.setDownloadEntity(entity);
        // After the earlier task completes, the rebound row must show neither that completion nor
        // a change to the later entity.
        service.pauseOrResumeDownload(earlier);
        waitFor(() -> service.getDownloadItemByUrl(earlier).getStatus() == 1);
        assertEquals(0, entity.getStatus());
        assertEquals(View.GONE, row.findViewById(R.id.view_download_size).getVisibility());
    }
}
