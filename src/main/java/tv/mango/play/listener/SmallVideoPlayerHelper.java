/*
 * Facade that owns one SmallVideoPlayer and forwards lifecycle calls to it. initVideoPlayer must
 * run before the other methods: attachVideoPlayer, isPlaying and play use the player without a
 * null check, while pause, stop, release, resume and seek skip when it is absent. The expected
 * order is init, then attach, then play.
 */
package tv.mango.play.listener;

import android.content.Context;
import android.view.TextureView;

import tv.athena.klog.api.KLog;
import tv.mango.basesdk.api.model.VideoInfo;

public class SmallVideoPlayerHelper {
    protected SmallVideoPlayer player;
    /**
     * Starts true and is cleared by attachVideoPlayer; in this class it is only logged.
     */
    private boolean detached = true;
    private boolean initialized = true;

    public SmallVideoPlayer getPlayer(){
        return player;
    }

    public void initVideoPlayer(Context context, PlayerEventListener listener) {
        KLog.info("SmallVideoPlayerHelper", "initVideoPlayer");
        // Each call creates a new wrapper with its own TextureView built from the context,
        // replacing any previous one.
        player = new SmallVideoPlayer(context, new TextureView(context));
        player.setPlayerCallback(listener);
    }

    public void attachVideoPlayer() {
        KLog.info("SmallVideoPlayerHelper", "attachVideoPlayer isDetach=" + detached);
        // Binds the wrapper to a pooled SDK player; play needs this first, because the wrapper's
        // playback state is created here.
        player.attachPlayer();
        detached = false;
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void pausePlayer() {
        if (player != null) {
            KLog.info("SmallVideoPlayerHelper", "pausePlayer  :" + player.getPlayerUID());
            player.pausePlayer();
        }
    }

    public void stopPlayer() {
        if (player != null) {
            KLog.info("SmallVideoPlayerHelper", "stopPlayer  :" + player.getPlayerUID());
            player.stopPlayer();
        }
    }

    public void releasePlayer() {
        if (player != null) {
            KLog.info("SmallVideoPlayerHelper", "stopPlayer  :" + player.getPlayerUID());
            player.releasePlayer();
        }
    }

    public void resumePlayer() {
        KLog.info("SmallVideoPlayerHelper", "resumePlayer");
        if (this.player != null) {
            KLog.info("SmallVideoPlayerHelper", "resumePlayer  :" + player.getPlayerUID());
            this.player.resumePlayer();
        }
    }

    public void play(VideoInfo newInfo) {
        KLog.info("SmallVideoPlayerHelper", "play:" + player.getPlayerUID());
        player.play(newInfo);
    }

    public void seekTo(long progress) {
        if (player != null) {
            player.seekTo(progress);
        }
    }
}
