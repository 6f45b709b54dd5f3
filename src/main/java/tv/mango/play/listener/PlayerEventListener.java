package tv.mango.play.listener;

import android.support.annotation.Nullable;

import tv.mango.basesdk.api.model.VideoInfo;

/**
 * Player event callbacks. There are no default methods, so implementers must provide all of them.
 */
public interface PlayerEventListener {

    void onStateChanged(int state);

    void onStart();

    void onSizeChanged(int width, int height, int sar);

    void onPositionChanged(long time);

    void onProgress(long offset, long duration);

    void onError(long errorCode, String errorMsg);

    void onVideoUrlChanged(String url);

    void onVideoInfoChanged(@Nullable VideoInfo videoInfo);

    void onPause();

    void onCompletion();

    void onRelease();

}
