/*
 * A hardware decoder on Android MediaCodec. It decodes into the video render's SurfaceTexture, or
 * into ByteBuffers on device models listed in `mFilters`. `handleCreateDecoder` waits for the
 * render's SurfaceTexture, posting `MSG_CREATE_DECODER` again until one exists.
 * `mediaCodecProcessOutput` pairs each output buffer with the oldest queued sample. On a format
 * change it recomputes the plane and picture sizes in `mMediaInfo` and pushes them downstream.
 * Whether `mSurface` is set decides the output mode at every step.
 */
package com.yy.transvod.mediafilter;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.view.Surface;

import com.yy.transvod.mediacodec.MediaInfo;
import com.yy.transvod.mediacodec.MediaSample;
import com.yy.transvod.opengles.OpenGLRender;
import com.yy.transvod.opengles.OutputManager;
import com.yy.transvod.transvod.TransVodStatistic;
import com.yy.transvod.utils.TLog;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.HashMap;

@TargetApi(16)
public final class VideoHwDecodeFilter extends MediaCodecFilter {
    private final String TAG = VideoHwDecodeFilter.class.getSimpleName();

    /**
     * The output manager is held weakly, yet `handleCreateDecoder` dereferences `get()` without a
     * check, so the manager must still be alive when a create runs.
     */
    private WeakReference<OutputManager> mOutputManagerRef = new WeakReference<OutputManager>(null);
    private Surface mSurface = null;
    private WeakReference<SurfaceTexture> mSurfaceTexture = null;

    /**
     * Keyed by `Build.MODEL`; only key presence is consulted, to choose ByteBuffer output and
     * exact plane sizes.
     */
    private HashMap<String, String> mFilters = new HashMap<String, String>();

    private int mLogCounter = 0;

    public VideoHwDecodeFilter(OutputManager outputmgr) {
        mOutputManagerRef = new WeakReference<OutputManager>(outputmgr);
        mFilters.put("GT-N7100", "smdk4x12");
    }

    @Override
    public void handleCreateDecoder() {
        // Computed before the increment, so calls 1, 51, 101 and so on are logged.
        boolean needLog = mLogCounter % 50 == 0;
        ++mLogCounter;

        if (needLog) {
            TLog.info(this,"enter.");
        }

        OutputManager outputmgr = mOutputManagerRef.get();
        OpenGLRender render = outputmgr.getVideoRender();

        if (render != null && render.getSurfaceTexture() != null) {
            TLog.info(this,"jdoe do create codec.");
            // Any existing codec is stopped and released before a new one is created, so only one
            // codec is held.
            if (mCodec != null) {
                mCodec.stop();
                mCodec.release();
                mCodec = null;
            }

            if (mFilters.containsKey(Build.MODEL)) {
                // listed models decode into ByteBuffers instead of a Surface
                mCodec = createDecoder(null);
                if (mCodec == null) {
                    handleDecoderError();
                }
            } else {
                SurfaceTexture surfaceTexture = render != null ? render.getSurfaceTexture() : null;
                mSurfaceTexture = new WeakReference<SurfaceTexture>(surfaceTexture);
                // If the texture reference is already cleared here, no codec is created and no
                // retry is posted.
                if( mSurfaceTexture.get() != null) {
                    mSurface = new Surface(mSurfaceTexture.get());
                    mCodec = createDecoder(mSurface);
                    if (mCodec == null) {
                        handleDecoderError();
                    }
                }
            }
        } else {
            // render not ready yet, retry later
            mThread.removeMessages(MSG_CREATE_DECODER);
            // Removing any pending message first keeps only one create request queued.
            mThread.sendEmptyMessage(MSG_CREATE_DECODER);
        }

        if (needLog) {
            TLog.info(this,"leave.");
        }
    }

    @Override
    public void onStop() {
        TLog.info(this,"enter.");
        super.onStop();
        // The Surface is released only after the base class stop has run.
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        mSurfaceTexture = null;
        TLog.info(this,"leave.");
    }

    /**
     * Returns 1 when a buffer was delivered. Returns 0 for format or buffer-change events, for no
     * output, or on an exception. Returns -1 when there is no queued sample or mMediaInfo is
     * invalid; the buffer then goes back to the codec unrendered.
     */
    @Override
    public int mediaCodecProcessOutput(long timeoutUs) {
        int result = 1;
        int outputIdx;
        try {
            outputIdx = mCodec.dequeueOutputBuffer(mBufferInfo, timeoutUs);
            if (outputIdx >= 0) {
                ByteBuffer buffer = mCodecOutputBuffers[outputIdx];
                // Narrows the buffer to the valid region reported in `mBufferInfo` when its window
                // does not already match.
                if (buffer != null && buffer.remaining() != mBufferInfo.size) {
                    buffer.position(mBufferInfo.offset).limit(mBufferInfo.offset + mBufferInfo.size);
                }

                // Outputs are paired with the oldest queued sample in order; with none queued, the
                // frame is discarded unrendered.
                MediaSample outSample = mOutputQueue.poll();
                if (outSample == null || outSample.info == null) {
                    mCodec.releaseOutputBuffer(outputIdx, false);
                    return -1;
                }

                // Checked after the poll, so the paired sample is consumed and lost when the media
                // info is invalid.
                if(!MediaInfo.isValid(mMediaInfo)){
                    mCodec.releaseOutputBuffer(outputIdx, false);
                    return -1;
                }

                outSample.info.copy(mMediaInfo);
                ++mOutputFrameCount;

                TransVodStatistic.plant(outSample, 6);

                if(mSurface == null){ // 输出到 ByteBuffer
                    outSample.info.data = buffer;
                    mDownStream.processMediaSample(outSample, null);
                    // In ByteBuffer mode the buffer goes back to the codec right after downstream
                    // returns, so downstream must finish reading it during the call.
                    mCodec.releaseOutputBuffer(outputIdx, false);
                }else { // 输出到 SurfaceTexture
                    outSample.info.data = null;
                    outSample.surfaceTexture = mSurfaceTexture.get();
                    mDownStream.processMediaSample(outSample, null);
                    // Releasing with render set to true is what sends the frame to the
                    // SurfaceTexture.
                    mCodec.releaseOutputBuffer(outputIdx, true);
                }

            } else if (outputIdx == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                // Index-based output buffer lookups use this array, so it must be refreshed
                // whenever the codec reports the change.
                mCodecOutputBuffers = mCodec.getOutputBuffers();
                TLog.info(this,"output buffers have been changed.");
            } else if (outputIdx == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // notify downstream to update video size.
                MediaFormat oldOne = mFormat, newOne = mCodec.getOutputFormat();
                TLog.info(this,"output format has been changed from " + oldOne + " to " + newOne);
                mFormat = newOne;

                // Surface mode uses type 8. ByteBuffer mode maps planar YUV420 to 2, and
                // semi-planar, flexible or any other color format to 3.
                if (mSurface != null) {
                    mMediaInfo.type = 8;
                } else {
                    int colorFormat = mFormat.getInteger(MediaFormat.KEY_COLOR_FORMAT);
                    switch (colorFormat) {
                        case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
                        case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible:
                            mMediaInfo.type = 3;
                            break;
                        case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
                            mMediaInfo.type = 2;
                            break;
                        default:
                            mMediaInfo.type = 3;
                            break;
                    }
                }

                // Both default to 0 when the codec does not report them, which leaves the plane
                // sizes at width and height.
                int stride = mFormat.containsKey("stride") ? mFormat.getInteger("stride") : 0;
                int sliceHeight = mFormat.containsKey("slice-height") ? mFormat.getInteger("slice-height") : 0;

                mMediaInfo.planeWidth = mFormat.getInteger("width");
                mMediaInfo.planeHeight = mFormat.getInteger("height");


                // Only ByteBuffer mode widens planes to stride and slice height. For example,
                // width 1280 with stride 1536 gives `planeWidth` 1536, and height 720 with slice
                // height 0 stays 720.
                if (stride > 0 || sliceHeight > 0) {
                    if (mMediaInfo.type != 8) {
                        mMediaInfo.planeWidth = mMediaInfo.planeWidth > stride ? mMediaInfo.planeWidth : stride;
                        mMediaInfo.planeHeight = mMediaInfo.planeHeight > sliceHeight ? mMediaInfo.planeHeight : sliceHeight;
                    }
                }

                if (mFormat.containsKey("crop-left") &&
                        mFormat.containsKey("crop-top") &&
                        mFormat.containsKey("crop-right") &&
                        mFormat.containsKey("crop-bottom")) {
                    // Crop bounds are inclusive; for example, crop-left 0 and crop-right 1279 give
                    // a width of 1280.
                    mMediaInfo.width = mFormat.getInteger("crop-right") + 1
                            - mFormat.getInteger("crop-left");
                    mMediaInfo.height = mFormat.getInteger("crop-bottom") + 1
                            - mFormat.getInteger("crop-top");
                } else {
                    mMediaInfo.width = mMediaInfo.planeWidth;
                    mMediaInfo.height = mMediaInfo.planeHeight;
                }

                // Rounds down to a multiple of 16; for example, 1080 becomes 1072 and 720 stays
                // 720.
                mMediaInfo.width = mMediaInfo.width / 16 * 16;
                mMediaInfo.height = mMediaInfo.height / 16 * 16;

                if (mFilters.containsKey(Build.MODEL)) {
                    // On listed models the plane sizes are forced to the rounded picture size,
                    // discarding stride and crop padding.
                    mMediaInfo.planeWidth = mMediaInfo.width;
                    mMediaInfo.planeHeight = mMediaInfo.height;
                }

                // For example, 1536 by 720 gives 1105920.
                mMediaInfo.planeSize = mMediaInfo.planeWidth * mMediaInfo.planeHeight;

                if(mSurfaceTexture != null && mSurfaceTexture.get() != null){
                    // Sizes the SurfaceTexture's buffers to the computed plane dimensions.
                    mSurfaceTexture.get().setDefaultBufferSize(mMediaInfo.planeWidth, mMediaInfo.planeHeight);
                }

                if(mDownStream!=null){
                    // Sent with `deep` false, so only the direct downstream sees the new media
                    // info.
                    mDownStream.config(CONFIG_UPDATE_MEDIAINFO, mMediaInfo, false);
                }
            }
        } catch (Exception exception) {
            // A missing width, height or color-format key throws and ends up here, possibly
            // leaving `mMediaInfo` partly updated; the method then returns 0.
            exception.printStackTrace();
            result = 0;
            return result;
        }
        // Any negative index, whether try-again or a buffer or format change, yields 0.
        return outputIdx < 0 ? 0 : result;
    }
};
