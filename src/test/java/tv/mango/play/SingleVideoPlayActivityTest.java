/*
 * Opens SingleVideoPlayActivity through IPlayService from a bare activity, builds it from the
 * recorded intent, and waits until the player has either loaded its source or failed. Playback is
 * then moved by advancing main-looper time, and the seek bar, times and icons are read. The
 * activity field is set by open, and view, icon and assertEnded all read it, so play or open must
 * run first. The last two tests cover TestActivity releasing its player, and SmallVideoPlayer
 * holding a new video back while paused.
 */
package tv.mango.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tv.mango.backend.BackendStub;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import tv.athena.core.service.ServiceManager;
import tv.mango.basesdk.api.model.VideoInfo;
import tv.mango.play.kpi.IPlayService;
import tv.mango.play.kpi.VideoType;
import tv.mango.play.listener.SmallVideoPlayer;

/** The play service opens the player screen, which plays the 1 s sample clip through the player stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SingleVideoPlayActivityTest {

    @BeforeClass
    public static void startBackend() {
        // Runs once before the first test; the online cases read from it.
        BackendStub.start();
    }

    /**
     * Set by open and read by every view helper.
     */
    private SingleVideoPlayActivity activity;

    /** Plays through IPlayService as the download rows do, and waits until the player has read its source. */
    private void play(String path, VideoType type) throws InterruptedException {
        // A bare activity serves only to start the player screen from.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceManager.getService(IPlayService.class).playVideo(from, path, "clip", type);
        open(from);
    }

    private void open(Activity from) throws InterruptedException {
        activity = Robolectric.buildActivity(SingleVideoPlayActivity.class, shadowOf(from).getNextStartedActivity())
                .setup().get();
        await();
    }

    /** Runs the main thread until the player stand-in, reading on its own thread, has answered. */
    private void await() throws InterruptedException {
        // Stops when the cover hides (the source was read) or the retry button shows (reading
        // failed), or after 500 × 10 ms = 5 s.
        for (int i = 0; i < 500 && view(R.id.iv_cover).getVisibility() == View.VISIBLE
                && view(R.id.iv_play_retry).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The type is inferred at the call site, so asking for the wrong view type fails there with a
     * ClassCastException.
     */
    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private void advance(long ms) {
        // Runs main-thread tasks due within the given time; this is what moves playback forward in
        // these tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private int icon() {
        // Identifies the shown icon by the resource it was created from.
        return shadowOf(((ImageView) view(R.id.iv_play_pause)).getDrawable()).getCreatedFromResId();
    }

    private static File sample(String name) throws Exception {
        // Copies the sample clip from the working directory into the app's cache, replacing any
        // earlier copy.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.copy(new File("../stubs/backend/files/sample.mp4").toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return file;
    }

    /** The controls show the state at the end: the whole length played, the panel and play button up. */
    private void assertEnded() {
        SeekBar seekBar = view(R.id.seek_bar);
        assertEquals(seekBar.getMax(), seekBar.getProgress());
        assertEquals("00:00:01", ((TextView) view(R.id.playing_time)).getText().toString());
        assertEquals(View.VISIBLE, view(R.id.control_panel).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.iv_play_pause).getVisibility());
        // At the end the pause selector is shown, the same icon as while paused.
        assertEquals(R.drawable.icon_video_pause_selector, icon());
    }

    @Test
    public void localFilePausesResumesSeeksAndPlaysToTheEnd() throws Exception {
        play(sample("clip.mp4").getPath(), VideoType.OFFLINE);
        SeekBar seekBar = view(R.id.seek_bar);
        // A max of 1000 matches the one-second length that end_time shows.
        assertEquals(1000, seekBar.getMax());
        assertEquals(R.drawable.icon_video_play_selector, icon());
        advance(300);
        assertEquals(View.GONE, view(R.id.loading_progress).getVisibility());
        assertEquals("00:00:01", ((TextView) view(R.id.end_time)).getText().toString());
        int played = seekBar.getProgress();
        // After 300 ms the clip is partway through: past the start and short of the end.
        assertTrue(played > 0 && played < 1000);

        view(R.id.iv_play_pause).performClick();
        // While paused, 600 ms pass without any progress.
        advance(600);
        assertEquals(R.drawable.icon_video_pause_selector, icon());
        assertEquals(played, seekBar.getProgress());
        view(R.id.iv_play_pause).performClick();
        // Resumed, 250 ms is enough for progress to move past the paused point.
        advance(250);
        assertEquals(R.drawable.icon_video_play_selector, icon());
        assertTrue(seekBar.getProgress() > played);

        // Calls the listener directly in the order a drag would; from 900 of 1000, the rest plays
        // out within 250 ms.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seekBar);
        drag.onProgressChanged(seekBar, 900, true);
        drag.onStopTrackingTouch(seekBar);
        advance(250);
        assertEnded();
    }

    @Test
    public void urlPlaysToTheEnd() throws Exception {
        play("http://media.example/videos/clip.mp4", VideoType.ONLINE);
        assertEquals(1000, ((SeekBar) view(R.id.seek_bar)).getMax());
        // 1100 ms covers the one-second clip with some margin.
        advance(1100);
        assertEnded();
    }

    @Test
    public void infoOnlyStartPlaysWithNoTitle() throws Exception {
        // Only resUrl is set, so the screen opens with no title.
        VideoInfo info = new VideoInfo();
        info.resUrl = "http://media.example/videos/clip.mp4";
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceManager.getService(IPlayService.class).playVideo(from, info);
        open(from);
        advance(1100);
        assertEnded();
    }

    @Test
    public void unreadableFileShowsRetryWhichPlaysOnceTheFileIsThere() throws Exception {
        File missing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "later.mp4");
        // Deleted first so the file surely does not exist when playback starts.
        missing.delete();
        play(missing.getPath(), VideoType.OFFLINE);
        assertEquals(View.VISIBLE, view(R.id.iv_play_retry).getVisibility());
        assertEquals(View.GONE, view(R.id.iv_play_pause).getVisibility());

        // The file appears only after the failure; retry reads the source again.
        sample("later.mp4");
        view(R.id.iv_play_retry).performClick();
        await();
        assertEquals(View.GONE, view(R.id.iv_play_retry).getVisibility());
        advance(1100);
        assertEnded();
    }

    /** The player test screen lets its player go when it closes, so no player message reaches it after. */
    @Test
    public void playerTestScreenReleasesItsPlayerWhenClosed() throws Exception {
        ActivityController<TestActivity> screen = Robolectric.buildActivity(TestActivity.class).setup();
        screen.get().findViewById(R.id.button2).performClick();
        // button2 starts playback; the loop waits up to 5 s for a log entry under the TestActivity
        // tag beginning with "handlePlaying".
        for (int i = 0; i < 500 && ShadowLog.getLogsForTag("TestActivity").stream()
                .noneMatch(l -> l.msg.startsWith("handlePlaying")); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Full teardown, then the log is cleared, so any entry after 500 ms would come from a
        // player message reaching the closed screen.
        screen.pause().stop().destroy();
        ShadowLog.clear();
        advance(500);
        assertTrue(ShadowLog.getLogsForTag("TestActivity").isEmpty());
    }

    /** A video asked for while the screen is paused starts only once the player resumes. */
    @Test
    public void pausedPlayerStartsNoVideoUntilResumed() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The player renders to a TextureView that is not attached to any window.
        SmallVideoPlayer player = new SmallVideoPlayer(host, new TextureView(host));
        player.attachPlayer();
        for (String name : new String[] {"a.mp4", "b.mp4"}) {
            VideoInfo info = new VideoInfo();
            info.resUrl = "http://media.example/videos/" + name;
            // Paused before each play, so the check holds both for the first video and for a
            // replacement.
            player.pausePlayer();
            player.play(info);
            assertNotEquals(info.resUrl, player.getPlayer().getPlayingUrl());
            player.resumePlayer();
            assertEquals(info.resUrl, player.getPlayer().getPlayingUrl());
        }
    }
}
