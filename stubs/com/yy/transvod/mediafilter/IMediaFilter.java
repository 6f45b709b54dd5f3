// Stand-in for the TransVod filter interface: a stage of the decode chain.
package com.yy.transvod.mediafilter;

import com.yy.transvod.api.IVodPlayer;
import com.yy.transvod.mediacodec.MediaSample;
import com.yy.transvod.opengles.OutputManager;

public interface IMediaFilter {
    void processMediaSample(MediaSample sample, Object userdata);

    void processMediaSample(MediaSample sample, Object userdata, boolean isFree, boolean isTail);

    void setup();

    void release();

    void pause();

    void resume();

    void clearMediaSamples();

    void setVodPlayerCallback(IVodPlayer.Callback callback);

    void setMediaSource(String source);

    void setNetCodec(int configCode, OutputManager outputmgr);

    void config(String command, Object data, boolean deep);

    void setFilterEnable(boolean enable);

    void handlerror(int error);

    void processClear();

    void setVolume(int volume);
}
