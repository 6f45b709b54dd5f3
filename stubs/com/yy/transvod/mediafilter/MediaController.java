// Stand-in for the TransVod media controller: player status, per-track statistics and the engine proxy.
package com.yy.transvod.mediafilter;

import com.yy.transvod.transvod.TransVodProxy;
import com.yy.transvod.transvod.TransVodStatistic;

public class MediaController {
    private final TransVodStatistic[] mStatistics = {new TransVodStatistic(), new TransVodStatistic()};
    private final TransVodProxy mVodProxy = new TransVodProxy();

    /** Nothing in the app drives the controller: it stays idle (0). */
    public int getStatus() {
        return 0;
    }

    public TransVodStatistic getStatistic(int trackId) {
        return trackId >= 0 && trackId < mStatistics.length ? mStatistics[trackId] : null;
    }

    public TransVodProxy getVodProxy() {
        return mVodProxy;
    }
}
