// Stand-in for the TransVod player SDK's player interface; the Factory builds the stand-in YYPlayer.
package com.yy.transvod.yyplayer;

import android.content.Context;
import android.view.TextureView;

import java.util.Map;
import java.util.Set;

public interface YYPlayerProtocol {
    long getPlayerUID();

    void setOnMessageWrapperListener(OnMessageListenerWrapper listener);

    void setOnPlayerStatisticsListener(OnPlayerStatisticsListener listener);

    void setFullViewMode(boolean fullView, boolean keepRatio);

    void setNetworkCaching(int cachingMs);

    void initPlayerLog(String dir, String file);

    void replaceView(Context context, TextureView view);

    void resetSurfaceView();

    void updateConfigMultiDomain(Map<String, Set<String>> domains);

    void playUrl(String url);

    String getPlayingUrl();

    long getTime();

    void setTime(long ms);

    long getLength();

    void play();

    boolean isPlaying();

    void pausePlay();

    void stopPlay();

    void releasePlayer();

    class PlayerConfig {
        public String mGslbAppId;
        public String mDeviceId;
        public String mLocalize;
    }

    class Factory {
        public static YYPlayerProtocol createYYPlayer(Context context, Object options, TextureView view, PlayerConfig config) {
            return new YYPlayer();
        }
    }
}
