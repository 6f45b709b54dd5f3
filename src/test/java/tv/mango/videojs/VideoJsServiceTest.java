/*
 * Tests IVideoJsService and DownloadManager2 against the backend. Init fetches the script list and
 * downloads each listed script, and a page from that rule's site then matches the local copy. The
 * manager resumes from a partial "_tmp" file, lets a repeated or queued request finish while all
 * three slots are busy, and fails for a missing file. initAndWaitForScript is public and static so
 * other tests can reuse it.
 */
package tv.mango.videojs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tv.mango.backend.BackendStub;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.reactivex.observers.TestObserver;

import tv.athena.core.service.ServiceManager;
import tv.mango.basesdk.api.util.MD5Utils;
import tv.mango.videojs.api.IVideoJsService;
import tv.mango.videojs.bean.UrlMatchInfo;
import tv.mango.videojs.download.DownloadManager2;
import tv.mango.videojs.download.DownloadProgress;

@RunWith(RobolectricTestRunner.class)
public class VideoJsServiceTest {
    /**
     * Matches the sdcardPath set below plus mango/js, where init saves scripts.
     */
    static final File SCRIPTS = new File("target/sdcard/mango/js");
    static final String PAGE = "http://video.example/clips";
    static final File SERVED = new File("../stubs/backend/files/js/video.js");

    @BeforeClass
    public static void startBackend() {
        BackendStub.start();
    }

    /** As home does: init fetches the list and downloads its script; waits until a page of the rule's site gets it. */
    public static File initAndWaitForScript() throws Exception {
        StoragePaths.sdcardPath = "target/sdcard";
        // The script is saved under the MD5 of its source URL plus ".js"; deleting it first makes
        // the wait see a fresh download.
        File script = new File(SCRIPTS, MD5Utils.getStringMD5("http://cdn.example/js/video.js") + ".js");
        script.delete();
        IVideoJsService service = ServiceManager.getService(IVideoJsService.class);
        service.init();
        // Polls up to 500 × 20 ms = 10 s until the match for PAGE points at the local file.
        for (int i = 0; i < 500 && !script.getPath().equals(service.getMatchInfo(PAGE).blockingFirst().jsUrl); i++) {
            Thread.sleep(20);
        }
        return script;
    }

    @Test
    public void initDownloadsTheListedScriptAndMatchesPagesOfItsSite() throws Exception {
        File script = initAndWaitForScript();
        assertEquals("4c77ec6e41e32f48d6159fe64d6a438d", MD5Utils.getFileMD5(script));

        IVideoJsService service = ServiceManager.getService(IVideoJsService.class);
        UrlMatchInfo match = service.getMatchInfo(PAGE).blockingFirst();
        assertEquals(script.getPath(), match.jsUrl);
        assertEquals(0, match.type);
        // A page on another site gets no script.
        assertNull(service.getMatchInfo("http://other.example/clips").blockingFirst().jsUrl);
    }

    @Test
    public void downloadResumesFromThePartialFile() throws Exception {
        byte[] whole = Files.readAllBytes(SERVED.toPath());
        File file = new File("target/sdcard/resume/video.js");
        file.delete();
        file.getParentFile().mkdirs();
        // The first 100 bytes go to the file name plus "_tmp", the partial file the download
        // continues from.
        Files.write(new File(file.getPath() + "_tmp").toPath(), Arrays.copyOf(whole, 100));

        DownloadProgress last = DownloadManager2.getInstance()
                .download("http://cdn.example/js/video.js", file.getPath()).blockingLast();
        // The last progress must report done, and the file must match the served script byte for
        // byte.
        assertTrue(last.done);
        assertArrayEquals(whole, Files.readAllBytes(file.toPath()));
    }

    /** The three slots are held in their first progress: a repeat and the queue behind still end. */
    @Test
    public void repeatedAndQueuedDownloadsEnd() {
        DownloadManager2 manager = DownloadManager2.getInstance();
        // A trailing "?" and an index make each address distinct.
        String url = "http://cdn.example/js/video.js?";
        CountDownLatch hold = new CountDownLatch(1);
        for (int i = 0; i < 3; i++) {
            // Each subscriber blocks in await on its first progress, holding one of the three
            // slots until the latch opens.
            manager.download(url + i, "target/sdcard/queue/" + i).subscribe(p -> hold.await());
        }
        // One request repeats a running download with the same path, and the other must queue
        // behind the three held slots.
        TestObserver<DownloadProgress> again = manager.download(url + 0, "target/sdcard/queue/0").test();
        TestObserver<DownloadProgress> waiting = manager.download(url + 3, "target/sdcard/queue/3").test();
        // Three that are canceled wait ahead of it.
        for (int i = 4; i < 7; i++) {
            // Subscribed and disposed at once, each is queued and then canceled.
            manager.download(url + i, "target/sdcard/queue/" + i).subscribe().dispose();
        }
        // Releases the three held slots.
        hold.countDown();
        again.awaitDone(5, TimeUnit.SECONDS).assertComplete();
        waiting.awaitDone(5, TimeUnit.SECONDS).assertComplete();
    }

    @Test(expected = RuntimeException.class)
    public void downloadOfAMissingFileFails() {
        // blockingLast rethrows the stream's error as a RuntimeException, which the test expects.
        DownloadManager2.getInstance()
                .download("http://cdn.example/js/missing.js", "target/sdcard/missing/missing.js").blockingLast();
    }
}
