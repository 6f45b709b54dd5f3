/*
 * Callbacks a player reports as playback goes on: load start and finish, prepare, first frame,
 * playing, buffering, progress, meta and video info changes, end of play, and failure with a
 * reason code.
 */
package tv.mango.play.listener;

import android.support.annotation.Nullable;

import tv.mango.basesdk.api.model.VideoInfo;

public interface PlayerEventListener {

    void onPlayFailed(int reason);

    void onVideoLoadStart();

    void onPlayTimeChanged(int length, int playProgress, int cacheProgress);

    void onPlayEnd(long resId);

    void onFirstFrameShow(long resId, long length);

    void onBuffering(long progress, String url);

    void onMetaInfo(String metaInfo);

    void onVideoInfoChanged(@Nullable VideoInfo videoInfo);

    void onVideoLoadFinished();

    void onPlaying();

    void onPrepared();

}
