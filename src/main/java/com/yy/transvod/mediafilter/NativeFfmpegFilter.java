/*
 * Decodes samples through a `NativeFfmpeg` codec in a send-then-receive pattern. Each sample that
 * is sent successfully is appended to `mOutputQueue`. Each frame received takes the oldest queued
 * sample, fills it from `mMediaInfo` and the shared output buffer, and passes it downstream, so
 * inputs and outputs are paired by queue position. Neither buffer is allocated here; while either
 * is null, the matching input or output step does nothing.
 */
package com.yy.transvod.mediafilter;

import com.yy.transvod.mediacodec.MediaSample;
import com.yy.transvod.mediacodec.NativeFfmpeg;
import com.yy.transvod.transvod.TransVodStatistic;
import com.yy.transvod.utils.TLog;

import java.nio.ByteBuffer;

public abstract class NativeFfmpegFilter extends CodecFilter {
    private final String TAG = NativeFfmpegFilter.class.getSimpleName();

    protected NativeFfmpeg mCodec = new NativeFfmpeg();
    protected ByteBuffer mInputBuffer = null;
    protected ByteBuffer mOutputBuffer = null;
    protected int mOutputBufferCapacity = 0;
    protected boolean mIsCodecAvailable = false;

    /**
     * Returns -1 for a null sample, a missing input buffer, a sample larger than the input buffer
     * or a failed send, and 1 otherwise; a sample that was not sent is not queued.
     */
    private int ffmpegProcessInput(MediaSample mediaSample) {
        if (mediaSample == null || mediaSample.avFrame == null) {
            return -1;
        }
        if (mInputBuffer == null) {
            return -1;
        }
        // `clear` resets position and limit, so `put` writes from the start of the buffer.
        mInputBuffer.clear();
        // The end-of-stream message is posted before this last packet is sent, and is handled
        // later on the filter thread.
        if (mediaSample.avFrame.m_idx == mediaSample.avFrame.m_endSeq){
            mThread.sendEmptyMessage(MSG_END_OF_STREAM);
        }
        // Compares against the capacity of the packet, not its remaining bytes, so the whole
        // packet must fit; `flip` then exposes exactly the bytes written.
        if (mInputBuffer.capacity() >= mediaSample.info.data.capacity()) {
            mInputBuffer.put(mediaSample.info.data).flip();
            int ret = mCodec.send_packet(mInputBuffer, mediaSample.keyFrame);
            if (ret < 0) {
                TLog.error(this,"mCodec.send_packet() failed.");
                errorReport(51);
                return -1;
            }
        } else {
            return -1;
        }
        // A sample is queued only after a successful send, which keeps one queued sample for each
        // packet the codec accepted.
        mOutputQueue.add(mediaSample);
        return 1;
    }

    /**
     * Returns 1 when a frame was delivered, 0 when no buffer is set or no frame came out, and -1
     * when a frame arrived but no usable sample was queued.
     */
    private int ffmpegProcessOutput() {
        int result = 0;
        if (mOutputBuffer == null) {
            return result;
        }

        mOutputBuffer.clear();
        int ret = mCodec.receive_frame(mOutputBuffer);
        if (ret > 0) {
            MediaSample outSample = mOutputQueue.poll();
            if (outSample == null || outSample.info == null) {
                return -1;
            }
            outSample.info.copy(mMediaInfo);
            // Every delivered sample points at the same `mOutputBuffer`, which is cleared and
            // overwritten by the next `receive_frame`.
            outSample.info.data = mOutputBuffer;

            ++mOutputFrameCount;
            TransVodStatistic.plant(outSample, 6);

            // `mDownStream` is used without a null check, so `connect` must have been called
            // first.
            mDownStream.processMediaSample(outSample, null);
            result = 1;
        }

        return result;
    }

    @Override
    public int internalProcessInput(MediaSample mediaSample) {
        // Draining once before and once after the send lets up to one frame out on each side of
        // it; the value returned reflects only the send.
        ffmpegProcessOutput();
        int result = ffmpegProcessInput(mediaSample);
        ffmpegProcessOutput();
        return result;
    }

    @Override
    public void handleEndOfStream() {
        mCodec.send_packet(null, false);
        // The loop stops at the first call that does not return 1, so samples can stay queued when
        // the codec gives no more frames.
        while (!mOutputQueue.isEmpty()) {
            if (ffmpegProcessOutput() != 1) {
                break;
            }
        }
    }

    @Override
    public void onStop() {
        TLog.info(this,"enter.");
        // The codec is destroyed before the buffers are dropped; the base class stop runs last.
        mCodec.destroy();
        mInputBuffer = null;
        mOutputBuffer = null;
        super.onStop();
        TLog.info(this,"leave.");
    }

};
