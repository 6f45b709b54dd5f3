// Stand-in for the TransVod media sample that travels down the filter chain.
package com.yy.transvod.mediacodec;

import android.graphics.SurfaceTexture;

public class MediaSample {
    /** The demuxed frame's place in its stream; the last one has m_idx == m_endSeq. */
    public static class AVframe {
        public long m_idx;
        public long m_endSeq = -1;
    }

    public AVframe avFrame = new AVframe();
    public MediaInfo info = new MediaInfo();
    public boolean keyFrame;
    public SurfaceTexture surfaceTexture;
}
