/*
 * Tracks whether the host activity is in the background between handleOnPause and handleOnResume,
 * keeps up to three recently played resIds, and holds a task that pauses the player on the main
 * thread. When it runs and the player is not yet playing, the task reposts itself twice at 100 ms
 * before giving up.
 */
package tv.mango.play.listener;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.yy.transvod.yyplayer.YYPlayerProtocol;

import java.util.ArrayList;

import tv.athena.klog.api.KLog;

/**
 * Tracks the background flag and the last played resIds. handler, player, activity and retryCount
 * are read by the delayed pause runnable.
 */
public class PlayerAbnormalOperationHandler {

    Handler handler;
    YYPlayerProtocol player;
    /**
     * 是否在后台标记
     */
    private boolean inBackground;
    Activity           activity;
    private ArrayList<Long> playedResIds;

    int retryCount;

    /**
     * Removing its own pending posts first keeps a single retry chain. If the activity is invalid
     * it returns without resetting retryCount. Otherwise retryCount goes 0, 1, 2 over two reposts,
     * so there are at most three attempts about 200 ms apart, and the count returns to 0 on a
     * pause or when the attempts run out.
     */
    private final Runnable delayPauseTask = new Runnable() {
        @Override
        public void run() {
            KLog.info("PlayerAbnormalOperationHandler",
                    "delayPausePlayer try to call mPlayer.pausePlay(), try times:%d",
                    retryCount + 1);
            handler.removeCallbacks(this);
            if (!PlayerAbnormalOperationHandler.isActivityValid(activity)) {
                KLog.info("PlayerAbnormalOperationHandler",
                        "delayPausePlayer return because activity invalid");
                return;
            }
            if (player != null && player.isPlaying()) {
                KLog.info("PlayerAbnormalOperationHandler", "delayPausePlayer call mPlayer.pausePlay()");
                player.pausePlay();
                retryCount = 0;
            } else {
                if (retryCount < 2) {
                    retryCount++;
                    handler.postDelayed(this, 100);
                } else {
                    retryCount = 0;
                }
            }
        }
    };

    public PlayerAbnormalOperationHandler(Activity context, YYPlayerProtocol player) {
        // The main looper makes the pause task run on the UI thread whichever thread builds this
        // object.
        handler = new Handler(Looper.getMainLooper());
        this.player = player;
        retryCount = 0;
        inBackground = false;
        this.activity = context;
        playedResIds = new ArrayList<>(3);
    }


    /**
     * 重置是否在后台标记
     *
     * @param resId
     */
    public void handleOnResume(long resId) {
        KLog.info("PlayerAbnormalOperationHandler", "handleOnResume mIsInBackground:%b, resId:%d",
                inBackground, resId);
        inBackground = false;
    }

    /**
     * 标记在后台，handleOnResume时重置
     *
     * @param resId
     */
    public void handleOnPause(long resId) {
        KLog.info("PlayerAbnormalOperationHandler", "handleOnPause resId:%d", resId);
        inBackground = true;
    }

    /**
     * 记录播放的resId，最多保留3个，返回是否在后台
     *
     * @param resId
     */
    public boolean handleBeginPlay(long resId) {
        KLog.info("PlayerAbnormalOperationHandler", "handleBeginPlay mIsInBackground:%b, resId:%d",
                inBackground, resId);
        // Eviction happens before the duplicate check, so a repeated resId still evicts from a
        // full list: [1,2,3] plus 2 becomes [2,3].
        if (playedResIds.size() >= 3) {
            playedResIds.remove(0);
        }
        if (!playedResIds.contains(resId)) {
            playedResIds.add(resId);
        }
        // Tells the caller whether playback is starting while the activity is marked as in the
        // background.
        return inBackground;
    }

    /**
     * A null, finishing or destroyed activity is invalid. The destroyed check runs only on API 17
     * and above, where isDestroyed exists.
     */
    public static boolean isActivityValid(Activity context) {

        if (context == null) {
            return false;
        }
        if (context.isFinishing()) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && context.isDestroyed()) {
            return false;
        }
        return true;
    }
}
