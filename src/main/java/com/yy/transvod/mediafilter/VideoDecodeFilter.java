/*
 * A front that picks at most one real video decoder, hardware or software, and forwards calls to
 * it. `setup` only opens the gate. The decoder is built on the first `setNetCodec` after setup,
 * using the VodConfig video codec type, the config code and the hardware H.265 switch. It is given
 * this filter's source, callback, track, controller and downstream before its own setup. Until a
 * decoder exists, samples, pause, resume, config and clear calls reach nothing. Because downstream
 * is copied only at build time, `connect` must come before `setNetCodec`.
 */
package com.yy.transvod.mediafilter;

import com.yy.transvod.api.VodConfig;
import com.yy.transvod.mediacodec.MediaSample;
import com.yy.transvod.opengles.OutputManager;
import com.yy.transvod.utils.TLog;

import java.util.concurrent.atomic.AtomicBoolean;

public class VideoDecodeFilter extends MediaFilter{
    private VideoHwDecodeFilter mVideoHWDecodeFilter = null;
    private VideoSwDecodeFilter mVideoSwDecodeFilter = null;

    /**
     * `mSetuped` gates sample, pause, resume and build calls; `mInited` makes `setNetCodec` run
     * only once per setup/release cycle.
     */
    private AtomicBoolean mSetuped = new AtomicBoolean(false);
    private AtomicBoolean mInited = new AtomicBoolean(false);

    @Override
    public void processMediaSample(MediaSample sample, Object userdata) {
        if (!mSetuped.get()){
            return;
        }
        // Hardware is checked first, but each `setNetCodec` assigns only one decoder and `release`
        // clears both, so at most one is ever set.
        if(mVideoHWDecodeFilter!=null){
            mVideoHWDecodeFilter.processMediaSample(sample, userdata);
        }else if(mVideoSwDecodeFilter!=null){
            mVideoSwDecodeFilter.processMediaSample(sample, userdata);
        }
    }

    @Override
    public void processMediaSample(MediaSample sample, Object userdata,
                                   final boolean isFree, boolean isTail) {
        if (!mSetuped.get()){
            return;
        }
        if(mVideoHWDecodeFilter!=null){
            mVideoHWDecodeFilter.processMediaSample(sample, userdata, isFree, isTail);
        }else if(mVideoSwDecodeFilter!=null){
            mVideoSwDecodeFilter.processMediaSample(sample, userdata, isFree, isTail);
        }
    }

    @Override
    public void setup() {
        mSetuped.set(true);
    }

    @Override
    public void release() {
        // Clearing both flags and both decoders lets a later setup and setNetCodec choose afresh.
        mSetuped.set(false);
        mInited.set(false);
        if(mVideoHWDecodeFilter!=null){
            mVideoHWDecodeFilter.release();
        }else if(mVideoSwDecodeFilter!=null){
            mVideoSwDecodeFilter.release();
        }
        mVideoHWDecodeFilter = null;
        mVideoSwDecodeFilter = null;
    }

    @Override
    public void pause() {
        if (!mSetuped.get()){
            return;
        }
        if(mVideoHWDecodeFilter!=null){
            mVideoHWDecodeFilter.pause();
        }else if(mVideoSwDecodeFilter!=null){
            mVideoSwDecodeFilter.pause();
        }
    }

    @Override
    public void resume() {
        if (!mSetuped.get()){
            return;
        }
        if(mVideoHWDecodeFilter!=null){
            mVideoHWDecodeFilter.resume();
        }else if(mVideoSwDecodeFilter!=null){
            mVideoSwDecodeFilter.resume();
        }
    }

    @Override
    public void setNetCodec(int configCode, OutputManager outputmgr) {
        // A second call after a successful build returns here, so changing the codec config takes
        // a `release` and a new `setup`.
        if (!mSetuped.get() || mInited.get()){
            return;
        }
        int codecType = VodConfig.getInstance().getCodecType(0);//0 是视频
        boolean useHWH265Decode = VodConfig.getInstance().isHardH265Decode();
        TLog.info(this,"video codec type:"+codecType+", useHWH265Decode:"+useHWH265Decode);

        // For codec type 1 with config code 2002 and the H.265 switch off, a software decoder is
        // built; type 1 with any other code gives hardware; type 2 gives software; any other type
        // builds nothing.
        if (codecType == 1) {
            if(configCode == 2002){
                if(!useHWH265Decode){
                    mVideoSwDecodeFilter = new VideoSwDecodeFilter();
                }else {
                    mVideoHWDecodeFilter = new VideoHwDecodeFilter(outputmgr);
                }
            }else{
                mVideoHWDecodeFilter = new VideoHwDecodeFilter(outputmgr);
            }
        } else if (codecType == 2) {
            mVideoSwDecodeFilter = new VideoSwDecodeFilter();
        }

        if(mVideoHWDecodeFilter!=null){
            mVideoHWDecodeFilter.setMediaSource(mMediaSource);
            // `get()` may return null if the callback has already been collected; the inner filter
            // then receives null.
            if(mVodPlayerCallbackRef!=null)
                mVideoHWDecodeFilter.setVodPlayerCallback(mVodPlayerCallbackRef.get());
            mVideoHWDecodeFilter.setTrackId(mTrackId);
            mVideoHWDecodeFilter.setController(mController);
            mVideoHWDecodeFilter.connect(mDownStream);
            mVideoHWDecodeFilter.setup();
        }else if(mVideoSwDecodeFilter!=null){
            mVideoSwDecodeFilter.setMediaSource(mMediaSource);
            if(mVodPlayerCallbackRef!=null)
                mVideoSwDecodeFilter.setVodPlayerCallback(mVodPlayerCallbackRef.get());
            mVideoSwDecodeFilter.setTrackId(mTrackId);
            mVideoSwDecodeFilter.setController(mController);
            mVideoSwDecodeFilter.connect(mDownStream);
            mVideoSwDecodeFilter.setup();
        }
        // Set even when no decoder was built, so later `setNetCodec` calls still return early
        // until `release`.
        mInited.set(true);
    }

    @Override
    public void config(String command, Object data, boolean deep) {
        if(mVideoHWDecodeFilter!=null){
            mVideoHWDecodeFilter.config(command, data, deep);
        }else if(mVideoSwDecodeFilter!=null){
            mVideoSwDecodeFilter.config(command, data, deep);
        }
    }

    @Override
    public void clearMediaSamples() {
        if(mVideoHWDecodeFilter!=null){
            mVideoHWDecodeFilter.clearMediaSamples();
        }else if(mVideoSwDecodeFilter!=null){
            mVideoSwDecodeFilter.clearMediaSamples();
        }
    }
}
