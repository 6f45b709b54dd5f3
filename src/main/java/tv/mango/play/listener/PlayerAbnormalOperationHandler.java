package tv.mango.play.listener;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;

import com.yy.transvod.yyplayer.YYPlayerProtocol;

import java.util.ArrayList;

import tv.athena.klog.api.a;

/**
 * Tracks the background flag and the last played resIds. handler, player, activity and retryCount
 * are read by the delayed pause runnable in this package.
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

    public PlayerAbnormalOperationHandler(Activity context, YYPlayerProtocol player) {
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
        a.b("PlayerAbnormalOperationHandler", "handleOnResume mIsInBackground:%b, resId:%d",
                inBackground, resId);
        inBackground = false;
    }

    /**
     * 记录播放的resId，最多保留3个，返回是否在后台
     *
     * @param resId
     */
    public boolean handleBeginPlay(long resId) {
        a.b("PlayerAbnormalOperationHandler", "handleBeginPlay mIsInBackground:%b, resId:%d",
                inBackground, resId);
        // The oldest entry is dropped before the duplicate check. For example, [1,2,3] followed by
        // 2 becomes [2,3].
        if (playedResIds.size() >= 3) {
            playedResIds.remove(0);
        }
        if (!playedResIds.contains(resId)) {
            playedResIds.add(resId);
        }
        return inBackground;
    }

    public static boolean isActivityValid(Activity context) {

        if (context == null) {
            return false;
        }
        if (context.isFinishing()) {
            return false;
        }
        // Activity.isDestroyed exists only from API 17, so older devices skip this check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && context.isDestroyed()) {
            return false;
        }
        return true;
    }
}
