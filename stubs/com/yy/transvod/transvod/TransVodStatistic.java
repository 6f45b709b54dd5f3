// Stand-in for the TransVod per-track statistics: logs dropped samples, keeps no figures.
package com.yy.transvod.transvod;

import com.yy.transvod.mediacodec.MediaSample;
import com.yy.transvod.utils.TLog;

public class TransVodStatistic {
    public void report(MediaSample sample) {
    }

    public void drop(MediaSample sample, int dropReason, String others) {
        TLog.info(this, "drop reason " + dropReason + " " + others);
    }

    /** Marks the stage a sample reached; the stand-in keeps no per-sample timing. */
    public static void plant(MediaSample sample, int stage) {
    }
}
