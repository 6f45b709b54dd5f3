// Stand-in for the TransVod frame description: format, sizes and data of a sample.
package com.yy.transvod.mediacodec;

import java.nio.ByteBuffer;

public class MediaInfo {
    public int type;
    public int planeWidth;
    public int planeHeight;
    public int width;
    public int height;
    public int planeSize;
    public ByteBuffer data;

    /** Takes the format and sizes of other; data stays. */
    public void copy(MediaInfo other) {
        type = other.type;
        planeWidth = other.planeWidth;
        planeHeight = other.planeHeight;
        width = other.width;
        height = other.height;
        planeSize = other.planeSize;
    }

    public static boolean isValid(MediaInfo info) {
        return info != null && info.width > 0 && info.height > 0;
    }
}
