// Stand-in for the TransVod MediaCodec decoder base: feeds samples to android.media.MediaCodec.
package com.yy.transvod.mediafilter;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import com.yy.transvod.mediacodec.MediaSample;
import com.yy.transvod.utils.TLog;

import java.nio.ByteBuffer;

public abstract class MediaCodecFilter extends CodecFilter {
    private static final int ERROR_CREATE_DECODER = 50;
    private static final long TIMEOUT_US = 10000;

    protected MediaCodec mCodec = null;
    protected MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
    protected ByteBuffer[] mCodecOutputBuffers = null;
    /** The stream's format until the decoder reports its output format. */
    protected MediaFormat mFormat = null;

    /** Hands one decoded buffer on; returns 1 when it did, 0 for none or a format event, -1 on error. */
    public abstract int mediaCodecProcessOutput(long timeoutUs);

    /** The stream's format comes as CONFIG_SET_FORMAT; the decoder is made for it on the decoder thread. */
    @Override
    public void config(String command, Object data, boolean deep) {
        if (CONFIG_SET_FORMAT.equals(command) && data instanceof MediaFormat) {
            mFormat = (MediaFormat) data;
            mThread.sendEmptyMessage(MSG_CREATE_DECODER);
        } else {
            super.config(command, data, deep);
        }
    }

    /** A started decoder for mFormat that renders into surface (or into buffers when null), or null. */
    public MediaCodec createDecoder(Surface surface) {
        try {
            MediaCodec codec = MediaCodec.createDecoderByType(mFormat.getString(MediaFormat.KEY_MIME));
            codec.configure(mFormat, surface, null, 0);
            codec.start();
            mCodecOutputBuffers = codec.getOutputBuffers();
            return codec;
        } catch (Exception e) {
            TLog.error(this, "createDecoder failed: " + e);
            return null;
        }
    }

    public void handleDecoderError() {
        errorReport(ERROR_CREATE_DECODER);
    }

    @Override
    public int internalProcessInput(MediaSample sample) {
        if (mCodec == null || !queueInput(sample.info.data, sample.keyFrame ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0)) {
            return -1;
        }
        mOutputQueue.add(sample);
        drainOutput(0);
        return 1;
    }

    @Override
    public void handleEndOfStream() {
        if (mCodec != null && queueInput(null, MediaCodec.BUFFER_FLAG_END_OF_STREAM)) {
            drainOutput(TIMEOUT_US);
        }
    }

    private boolean queueInput(ByteBuffer data, int flags) {
        try {
            int index = mCodec.dequeueInputBuffer(TIMEOUT_US);
            if (index < 0) {
                return false;
            }
            ByteBuffer input = mCodec.getInputBuffer(index);
            input.clear();
            if (data != null) {
                input.put(data);
            }
            mCodec.queueInputBuffer(index, 0, input.position(), 0, flags);
            return true;
        } catch (Exception e) {
            TLog.error(this, "queueInput failed: " + e);
            return false;
        }
    }

    /** Takes what the decoder has ready; a format or buffer event may come before a frame. */
    private void drainOutput(long timeoutUs) {
        int idle = 0;
        while (idle < 3 && !mOutputQueue.isEmpty()) {
            idle = mediaCodecProcessOutput(timeoutUs) == 1 ? 0 : idle + 1;
        }
    }

    @Override
    public void onStop() {
        if (mCodec != null) {
            mCodec.stop();
            mCodec.release();
            mCodec = null;
        }
        super.onStop();
    }
}
