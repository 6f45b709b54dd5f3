// Stand-in for the TransVod decoder base: queues samples and decodes them on a thread of its own.
package com.yy.transvod.mediafilter;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.yy.transvod.mediacodec.MediaInfo;
import com.yy.transvod.mediacodec.MediaSample;

public abstract class CodecFilter extends MediaFilter {
    protected static final int MSG_INPUT = 2000;
    protected static final int MSG_CREATE_DECODER = 2001;
    protected static final int MSG_END_OF_STREAM = 2002;

    private HandlerThread mHandlerThread = null;
    protected Handler mThread = null;
    protected MediaInfo mMediaInfo = new MediaInfo();
    protected int mOutputFrameCount = 0;
    private volatile boolean mPaused = false;

    /** Decodes one sample; returns 1 when it was taken, -1 when not. */
    public abstract int internalProcessInput(MediaSample sample);

    public void handleCreateDecoder() {
    }

    public void handleEndOfStream() {
    }

    /** Runs on the decoder thread as it quits. */
    public void onStop() {
        mInputQueue.clear();
        mOutputQueue.clear();
    }

    @Override
    public void setup() {
        mHandlerThread = new HandlerThread(getClass().getSimpleName());
        mHandlerThread.start();
        mThread = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_INPUT:
                        MediaSample sample;
                        while (!mPaused && (sample = mInputQueue.poll()) != null) {
                            internalProcessInput(sample);
                        }
                        break;
                    case MSG_CREATE_DECODER:
                        handleCreateDecoder();
                        break;
                    case MSG_END_OF_STREAM:
                        handleEndOfStream();
                        break;
                }
            }
        };
    }

    @Override
    public void processMediaSample(MediaSample sample, Object userdata) {
        if (mThread == null || !mFilterEnable) {
            return;
        }
        mInputQueue.add(sample);
        mThread.sendEmptyMessage(MSG_INPUT);
    }

    @Override
    public void release() {
        if (mThread != null) {
            mThread.post(this::onStop);
            mHandlerThread.quitSafely();
            mThread = null;
        }
    }

    @Override
    public void pause() {
        mPaused = true;
    }

    @Override
    public void resume() {
        mPaused = false;
        if (mThread != null) {
            mThread.sendEmptyMessage(MSG_INPUT);
        }
    }

    @Override
    public void clearMediaSamples() {
        mInputQueue.clear();
    }
}
