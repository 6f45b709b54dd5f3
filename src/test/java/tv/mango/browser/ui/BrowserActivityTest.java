/*
 * Drives BrowserActivity end to end under Robolectric. Each test opens it the way home does,
 * through the intent IBrowserService starts, and then acts for both ends. It plays the engine
 * through the captured WebChromeClient and WebViewClient, and the page through the object
 * registered as MyJSInterface. Calls from the activity to the page appear as the last javascript:
 * URL the shadow WebView was given, so lastLoaded is how the tests read them. Asynchronous work
 * such as the script fetch, the dialog's fragment transaction and download progress is waited for
 * with await.
 */
package tv.mango.browser.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tv.mango.backend.BackendStub;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import tv.athena.core.service.ServiceManager;
import tv.mango.browser.R;
import tv.mango.browser.adapter.FullscreenHolder;
import tv.mango.browser.api.IBrowserService;
import tv.mango.browser.dialog.DownloadListDialog;
import tv.mango.browser.entity.VideoFileInfo;
import tv.mango.browser.jsbrige.H5JsInterface;
import tv.mango.browser.jsbrige.H5WebView;
import tv.mango.browser.viewmodel.BrowserViewModel;
import tv.mango.download.DownloadServiceTest;
import tv.mango.download.api.IDownloadService;
import tv.mango.play.SingleVideoPlayActivity;
import tv.mango.videojs.VideoJsServiceTest;

/** Robolectric's WebView runs no page: the tests make the engine's callbacks and the page's bridge calls. */
@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {
    /**
     * Same address as the first listed site in the backend's home list, which the script test
     * relies on to count as a listed site.
     */
    static final String PAGE = "http://video.example/clips";
    static final String VIDEO = "http://video.example/files/sample.mp4";

    @BeforeClass
    public static void startBackend() {
        BackendStub.start();
    }

    /** Runs the main looper, and its clock, until done holds; background work goes on meanwhile. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 20 ms, about ten seconds of both looper clock and wall time,
        // stopping as soon as the condition holds.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            // idleFor moves the paused main looper's clock forward and runs every task due by
            // then, including delayed posts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The real sleep gives background threads, such as HTTP and download workers, time to
            // post their results to the main looper.
            Thread.sleep(20);
        }
        // Re-checking after the loop turns a timeout into a plain assertion failure.
        assertTrue(done.getAsBoolean());
    }

    /** As home opens a site: through IBrowserService, from an activity. */
    static BrowserActivity open(String url) {
        // goBrowser needs a started activity to launch from, so a bare Activity stands in for
        // home.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceManager.getService(IBrowserService.class).goBrowser(home, url, "1");
        // getNextStartedActivity returns and removes the intent the service started, so each open
        // call sees only its own launch.
        Intent intent = shadowOf(home).getNextStartedActivity();
        // setup runs create, start and resume, so the views and the WebView's clients exist before
        // the test touches them.
        return Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
    }

    static String lastLoaded(BrowserActivity activity) {
        // The shadow records the argument of the latest loadUrl, which covers both page loads and
        // javascript: calls into the page.
        return shadowOf((H5WebView) activity.findViewById(R.id.h5_wv)).getLastLoadedUrl();
    }

    static H5JsInterface bridge(BrowserActivity activity) {
        // The shadow keeps each object added with addJavascriptInterface under its name; the tests
        // call its invoke with a method name and a string, as the page would.
        return (H5JsInterface) shadowOf((H5WebView) activity.findViewById(R.id.h5_wv)).getJavascriptInterface("MyJSInterface");
    }

    @Test
    public void opensTheSiteThenTypedAddressesAndSearches() {
        BrowserActivity activity = open(PAGE);
        assertEquals(PAGE, lastLoaded(activity));
        // A secure page loads no plain-http script.
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE,
                ((H5WebView) activity.findViewById(R.id.h5_wv)).getSettings().getMixedContentMode());

        TextView input = activity.findViewById(R.id.input_url);
        input.setText("example.com");
        // onEditorAction with IME_ACTION_GO runs the field's editor-action listener, as pressing
        // Go on the keyboard would.
        input.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("http://www.example.com", lastLoaded(activity));
        // Text with a space is expected to become a video search, with the space encoded as %20
        // rather than a plus sign.
        input.setText("cat videos");
        input.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("https://www.google.com/search?tbm=vid&q=cat%20videos", lastLoaded(activity));

        H5WebView webView = activity.findViewById(R.id.h5_wv);
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        // The engine's progress of 40 is expected on the progress bar, and the page title in the
        // address field's hint.
        chrome.onProgressChanged(webView, 40);
        assertEquals(40, ((ProgressBar) activity.findViewById(R.id.mprogressbar)).getProgress());
        chrome.onReceivedTitle(webView, "Clips");
        assertEquals("Clips", input.getHint().toString());

        // The home button is expected to finish the browser, returning to whatever started it.
        activity.findViewById(R.id.ib_home).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPageVideoGoesFullscreenAndBack() {
        BrowserActivity activity = open(PAGE);
        WebChromeClient chrome = shadowOf((H5WebView) activity.findViewById(R.id.h5_wv)).getWebChromeClient();
        // A FrameLayout plays the engine's fullscreen video view; the callback flips a one-element
        // array because a lambda can only capture effectively final locals.
        View video = new FrameLayout(activity);
        boolean[] hidden = {false};
        chrome.onShowCustomView(video, () -> hidden[0] = true);
        // Showing wraps the view in a FullscreenHolder and turns the screen landscape.
        assertTrue(video.getParent() instanceof FullscreenHolder);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        chrome.onHideCustomView();
        assertTrue(hidden[0]);
        // After hiding, the holder has no parent left, so it was removed from the window's view
        // tree, and the screen is portrait again.
        assertNull(((View) video.getParent()).getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

        // Back, with page history, leaves fullscreen.
        hidden[0] = false;
        // With page history present, back would normally go to the previous page; the asserts
        // below expect it to leave fullscreen instead and report the key as consumed.
        shadowOf((H5WebView) activity.findViewById(R.id.h5_wv)).setCanGoBack(true);
        chrome.onShowCustomView(new FrameLayout(activity), () -> hidden[0] = true);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(hidden[0]);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void aPageOfAListedSiteGetsItsScriptAndItsTypeShowsTheDownloadButton() throws Exception {
        // VideoJsServiceTest prepares the video-script service and waits until the script file it
        // returns exists locally.
        File script = VideoJsServiceTest.initAndWaitForScript();
        BrowserActivity activity = open(PAGE);
        H5WebView webView = activity.findViewById(R.id.h5_wv);
        // The engine's history update for PAGE is what makes the activity look up the site's
        // script.
        shadowOf(webView).getWebViewClient().doUpdateVisitedHistory(webView, PAGE, false);

        // The activity asking the page for its type through getType comes after the script is in
        // place; the view model then holds the script's local path.
        await(() -> "javascript:JavaCalledInterface.getType();".equals(lastLoaded(activity)));
        BrowserViewModel model = ViewModelProviders.of(activity).get(BrowserViewModel.class);
        assertEquals(script.getPath(), model.getJsUrlLiveData().getValue());

        // The page's answer through postType, here 1, is expected to make the download button
        // visible.
        bridge(activity).invoke("postType", "1");
        await(() -> activity.findViewById(R.id.btn_download).getVisibility() == View.VISIBLE);
    }

    @Test
    public void anInjectedScriptKeepsItsLineBreaks() throws Exception {
        File script = File.createTempFile("lines", ".js");
        // A line comment followed by more code: if the line break were dropped, b() would fall
        // inside the comment.
        Files.write(script.toPath(), "a() // first\nb()\n".getBytes());
        BrowserActivity activity = open(PAGE);
        ((H5WebView) activity.findViewById(R.id.h5_wv)).evaluateJs(script.getPath());
        // Each line break is sent as %0A, so the single-line javascript: URL still ends the
        // comment where the file did and runs b().
        assertEquals("javascript:a() // first%0Ab()%0A", lastLoaded(activity));
    }

    /** The page script's answer to getVideoInfo, through the bridge; returns the dialog's view once shown. */
    static View answerVideoInfo(BrowserActivity activity, String json) throws Exception {
        bridge(activity).invoke("onVideoInfoLoaded", json);
        // Showing the dialog is a fragment transaction, so both the fragment and its view appear
        // only after the looper has run.
        await(() -> dialog(activity) != null && dialog(activity).getView() != null);
        return dialog(activity).getView();
    }

    @Test
    public void thePageVideoInfoShowsItsVideoFilesAndSaveDownloadsOne() throws Exception {
        // Saving needs okdownload's provider and storage stats, which DownloadServiceTest
        // registers.
        DownloadServiceTest.setUpDevice();
        BrowserActivity activity = open(PAGE);
        activity.findViewById(R.id.btn_download).performClick();
        // The download button asks the page for its video information through getVideoInfo.
        assertEquals("javascript:JavaCalledInterface.getVideoInfo();", lastLoaded(activity));

        // One video and one audio entry; only the video is expected in the list.
        View view = answerVideoInfo(activity, "{\"title\":\"Clips\",\"needFresh\":\"true\",\"fileInfoList\":["
                + "{\"url\":\"" + VIDEO + "\",\"type\":\"video\",\"format\":\"mp4\"},"
                + "{\"url\":\"http://video.example/files/a.mp3\",\"type\":\"audio\"}]}");
        assertEquals("Clips", ((TextView) view.findViewById(R.id.txtTitle)).getText().toString());
        ListView files = view.findViewById(R.id.lvDownload);
        assertEquals(1, files.getAdapter().getCount());
        VideoFileInfo file = (VideoFileInfo) files.getAdapter().getItem(0);
        // The title and size are not in the JSON, which carries neither for this file, so they
        // come from elsewhere and are checked as fixed values.
        assertEquals("64p", file.getTitle());
        assertEquals("3181", file.getSize());

        view.findViewById(R.id.btnDownload).performClick();
        // Saving is expected to add one view to browser_bezi.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.browser_bezi)).getChildCount());
        IDownloadService downloads = ServiceManager.getService(IDownloadService.class);
        // The saved item takes the page title, and the dialog is gone once the save is done.
        await(() -> downloads.getDownloadItemByUrl(VIDEO).getStatus() == 1);
        assertEquals("Clips", downloads.getDownloadItemByUrl(VIDEO).getTitle());
        assertNull(dialog(activity));
    }

    @Test
    public void playOpensThePlayerOnTheChosenFile() throws Exception {
        BrowserActivity activity = open(PAGE);
        View view = answerVideoInfo(activity, "{\"title\":\"Clips\",\"fileInfoList\":[{\"url\":\"" + VIDEO + "\",\"type\":\"video\"}]}");
        // Play opens SingleVideoPlayActivity with the chosen file's URL in VIDEO_PATH.
        view.findViewById(R.id.btnPlay).performClick();

        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(SingleVideoPlayActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(VIDEO, player.getStringExtra("VIDEO_PATH"));
    }

    @Test
    public void sizesAndDurationsWithUnitsListAndTheSaveIsReported() throws Exception {
        DownloadServiceTest.setUpDevice();
        BrowserActivity activity = open(PAGE);
        String url = "http://video.example/files/units.mp4";
        View view = answerVideoInfo(activity, "{\"title\":\"Clips\",\"fileInfoList\":[{\"url\":\"" + url
                + "\",\"type\":\"video\",\"size\":\"1.5 MB\",\"duration\":\"12.5 s\"}]}");
        view.findViewById(R.id.btnDownload).performClick();
        // ShadowLog keeps android.util.Log output; the save's report is found by its tag and
        // message prefix.
        assertTrue(ShadowLog.getLogsForTag("KpiReporter").stream().anyMatch(log -> log.msg.startsWith("report 10302 0004")));
        IDownloadService downloads = ServiceManager.getService(IDownloadService.class);
        await(() -> downloads.getDownloadItemByUrl(url).getStatus() == 1);
    }

    @Test
    public void aFailedOrVideolessAnswerToasts() throws Exception {
        BrowserActivity activity = open(PAGE);
        String failed = activity.getString(R.string.video_parse_failed);
        bridge(activity).invoke("onLoadVideoInfoFailed", "no video");
        // A failure callback from the page is expected to toast the parse-failed text.
        await(() -> failed.equals(ShadowToast.getTextOfLatestToast()));

        // Clearing the toasts makes the next await wait for a new toast, not see the one already
        // shown.
        ShadowToast.reset();
        // An answer with only audio entries gets the same toast and opens no dialog.
        bridge(activity).invoke("onVideoInfoLoaded", "{\"fileInfoList\":[{\"url\":\"http://video.example/a.mp3\",\"type\":\"audio\"}]}");
        await(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(dialog(activity));

        // One to refresh, with no video: the model still reaches the screen.
        ShadowToast.reset();
        bridge(activity).invoke("onVideoInfoLoaded", "{\"title\":\"Clips\",\"needFresh\":\"true\",\"fileInfoList\":[]}");
        await(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        BrowserViewModel model = ViewModelProviders.of(activity).get(BrowserViewModel.class);
        assertEquals("Clips", model.getVideoDataLiveData().getValue().getTitle());
    }

    static DownloadListDialog dialog(BrowserActivity activity) {
        // The dialog is found among the support fragment manager's fragments; null means it was
        // never shown or has been dismissed.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DownloadListDialog) {
                return (DownloadListDialog) fragment;
            }
        }
        return null;
    }
}
