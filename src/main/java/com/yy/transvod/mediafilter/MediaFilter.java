/*
 * The base for filters that sit in a chain. Each filter holds a track id, a controller, input and
 * output sample queues, and a link to the next filter, which `connect` sets. The reporting helpers
 * send samples, drops and errors to the controller's per-track statistic or proxy, but only while
 * the controller's status is 2 or 4, so `setController` must run before any of them. `config`
 * passes a command down the chain only when `deep` is true; most other interface hooks are empty
 * defaults that subclasses override.
 */
package com.yy.transvod.mediafilter;

import com.yy.transvod.api.IVodPlayer;
import com.yy.transvod.mediacodec.MediaSample;
import com.yy.transvod.opengles.OutputManager;
import com.yy.transvod.transvod.TransVodProxy;
import com.yy.transvod.transvod.TransVodStatistic;
import com.yy.transvod.utils.ConcurrentLinkedQueueX;

import java.lang.ref.WeakReference;

public abstract class MediaFilter implements IMediaFilter {
    private final String TAG = MediaFilter.class.getSimpleName();
    protected static final int MAX_FREE_SAMPLE_COUNT = 25;
    protected static final int MAX_MEDIA_SAMPLE_COUNT = 15;
    public static final String CONFIG_SET_FORMAT = "setFormat";
    public static final String CONFIG_UPDATE_MEDIAINFO = "updateMediaInfo";

    /**
     * -1 means no track is assigned; `disconnect` puts this value back.
     */
    protected int mTrackId = -1;
    protected MediaController mController = null;
    protected ConcurrentLinkedQueueX<MediaSample> mInputQueue = new ConcurrentLinkedQueueX<MediaSample>();
    protected ConcurrentLinkedQueueX<MediaSample> mOutputQueue = new ConcurrentLinkedQueueX<MediaSample>();
    protected IMediaFilter mDownStream = null;

    /**
     * Starts as a reference to null rather than a null field, so callers can always call `get()`;
     * the weak reference does not keep the callback alive.
     */
    protected WeakReference<IVodPlayer.Callback> mVodPlayerCallbackRef = new WeakReference<IVodPlayer.Callback>(null);
    protected String mMediaSource = null;
    protected boolean mFilterEnable = true;
    protected boolean mMediaConfigure = false;

    public final void setTrackId(int trackId) {
        mTrackId = trackId;
    }

    public final void setController(MediaController controller){
        mController = controller;
    }

    public final void connect(IMediaFilter downstream) {
        this.mDownStream = downstream;
    }

    /**
     * Resets the track id as well as the link, so any statistics lookup after disconnect uses
     * track -1.
     */
    public final void disconnect() {
        mTrackId = -1;
        mDownStream = null;
    }
    
    
    public final void statisticReport(MediaSample sample) {
        // `mController` is dereferenced without a check, so a controller must be set before any
        // report is made.
        int status = mController.getStatus();
        if (status == 2 || status == 4) {
            TransVodStatistic statistic = mController.getStatistic(mTrackId);
            if (statistic != null) {
                statistic.report(sample);
            }
        }
    }

    /**
     * The drop reason and the extra text go to the per-track statistic unchanged; nothing is
     * recorded outside status 2 or 4, or when the track has no statistic.
     */
    public final void statisticDrop(MediaSample sample, int dropReason, String others) {
        int status = mController.getStatus();
        if (status == 2 || status == 4) {
            TransVodStatistic statistic = mController.getStatistic(mTrackId);
            if (statistic != null) {
                statistic.drop(sample, dropReason, others);
            }
        }
    }

    /**
     * Errors go to the controller's proxy, not to the track statistic; they are dropped when the
     * status is not 2 or 4 or when there is no proxy.
     */
    public final void errorReport(int error) {
        int status = mController.getStatus();
        if (status == 2 || status == 4) {
            TransVodProxy proxy = mController.getVodProxy();
            if (proxy != null) {
                proxy.error(error);
            }
        }
    }

    @Override
    public void clearMediaSamples(){

    }

    @Override
    public void setVodPlayerCallback(IVodPlayer.Callback callback){
        mVodPlayerCallbackRef = new WeakReference<IVodPlayer.Callback>(callback);
    }

    @Override
    public void setMediaSource(String source){
        mMediaSource = source;
    }

    @Override
    public void setNetCodec(int configCode, OutputManager outputmgr){

    }

    @Override
    public void config(String command, Object data, boolean deep) {
        // With `deep` false the command stops at this filter; with it true each filter in the
        // chain forwards it in turn until a filter has no downstream.
        if (mDownStream != null && deep) {
            mDownStream.config(command, data, deep);
        }
    }

    @Override
    public void setFilterEnable(boolean enable){
        mFilterEnable = enable;
    }

    @Override
    public void handlerror(int error){
    }

    @Override
    public void processMediaSample(MediaSample sample, Object userdata, final boolean isFree, boolean isTail){

    }

    @Override
    public void processClear() {
    }

    public boolean getMediaConfigure(){
        return mMediaConfigure;
    }

    @Override
    public void setVolume(int volume){}
}
