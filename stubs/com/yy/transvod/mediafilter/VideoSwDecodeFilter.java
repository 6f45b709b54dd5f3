// Stand-in for the TransVod software video decoder: ffmpeg (NativeFfmpeg) into I420 frames.
package com.yy.transvod.mediafilter;

import android.media.MediaFormat;

import java.nio.ByteBuffer;

public class VideoSwDecodeFilter extends NativeFfmpegFilter {
    /** The stream's format (CONFIG_SET_FORMAT) sizes the frame buffers. */
    @Override
    public void config(String command, Object data, boolean deep) {
        if (CONFIG_SET_FORMAT.equals(command) && data instanceof MediaFormat) {
            MediaFormat format = (MediaFormat) data;
            mMediaInfo.type = 2;
            mMediaInfo.width = mMediaInfo.planeWidth = format.getInteger(MediaFormat.KEY_WIDTH);
            mMediaInfo.height = mMediaInfo.planeHeight = format.getInteger(MediaFormat.KEY_HEIGHT);
            mMediaInfo.planeSize = mMediaInfo.planeWidth * mMediaInfo.planeHeight;
            mOutputBufferCapacity = mMediaInfo.planeSize * 3 / 2;
            mInputBuffer = ByteBuffer.allocateDirect(mOutputBufferCapacity);
            mOutputBuffer = ByteBuffer.allocateDirect(mOutputBufferCapacity);
            mIsCodecAvailable = true;
            if (mDownStream != null) {
                mDownStream.config(CONFIG_UPDATE_MEDIAINFO, mMediaInfo, false);
            }
        } else {
            super.config(command, data, deep);
        }
    }
}
