// Stand-in for the TransVod player (a device and renderer): reads the length of the MP4 file or
// URL it is given from its movie header, plays a clock over it and sends the SDK's messages
// (5 buffering, 19 prepared, 22 stat info with the length, 1 playing, 15 first frame, 3 time,
// 4 paused, 9 resumed, 6 end, 2 stopped, 7 error) on the main thread; it draws nothing.
package com.yy.transvod.yyplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.TextureView;

import com.yy.transvod.api.VodMonitorMetric;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.Set;

class YYPlayer implements YYPlayerProtocol {
    private static final int TICK_MS = 250;
    private static final int MOOV = 0x6d6f6f76, MVHD = 0x6d766864;
    private static long lastUid;

    private final long uid = ++lastUid;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private OnMessageListenerWrapper listener;
    private OnPlayerStatisticsListener statsListener;
    private String url;
    /** Bumped by every open and stop, so that a read which ends after them is dropped. */
    private int session;
    private long length;
    private long position;
    /** Uptime at which the clock last started; -1 while not playing. */
    private long startedAt = -1;
    private long openedAt;
    private long loadTime;
    private long playTime;

    @Override public long getPlayerUID() { return uid; }
    @Override public void setOnMessageWrapperListener(OnMessageListenerWrapper l) { listener = l; }
    @Override public void setOnPlayerStatisticsListener(OnPlayerStatisticsListener l) { statsListener = l; }
    @Override public void setFullViewMode(boolean fullView, boolean keepRatio) { }
    @Override public void setNetworkCaching(int cachingMs) { }
    @Override public void initPlayerLog(String dir, String file) { }
    @Override public void replaceView(Context context, TextureView v) { }
    @Override public void resetSurfaceView() { }
    @Override public void updateConfigMultiDomain(Map<String, Set<String>> domains) { }
    @Override public String getPlayingUrl() { return url; }
    @Override public long getLength() { return length; }
    @Override public boolean isPlaying() { return startedAt >= 0; }

    @Override
    public long getTime() {
        return startedAt < 0 ? position : Math.min(length, position + SystemClock.uptimeMillis() - startedAt);
    }

    @Override
    public void playUrl(final String source) {
        halt();
        final int open = ++session;
        url = source;
        length = position = playTime = 0;
        openedAt = SystemClock.uptimeMillis();
        send(5, 0, 0, source);
        new Thread(() -> {
            long duration;
            try {
                duration = readDuration(source);
            } catch (IOException | RuntimeException e) {
                duration = -1;
            }
            final long result = duration;
            handler.post(() -> {
                if (open == session) {
                    prepared(result);
                }
            });
        }, "yyplayer-open").start();
    }

    private void prepared(long duration) {
        if (duration <= 0) {
            send(7, duration < 0 ? 1 : 2, 0, url);
            return;
        }
        length = duration;
        loadTime = SystemClock.uptimeMillis() - openedAt;
        send(5, 100, 0, url);
        send(19, 0, 0, null);
        send(22, length, 0, null);
        start(1);
        send(15, 0, 0, null);
    }

    @Override
    public void play() {
        if (length > 0 && startedAt < 0 && position < length) {
            start(9);
        }
    }

    private void start(int message) {
        startedAt = SystemClock.uptimeMillis();
        send(message, 0, 0, null);
        handler.postDelayed(tick, TICK_MS);
    }

    @Override
    public void setTime(long ms) {
        position = Math.max(0, Math.min(length, ms));
        if (startedAt >= 0) {
            startedAt = SystemClock.uptimeMillis();
        }
    }

    @Override
    public void pausePlay() {
        if (startedAt >= 0) {
            halt();
            send(4, 0, 0, null);
        }
    }

    @Override
    public void stopPlay() {
        halt();
        session++;
        position = 0;
        send(2, 0, 0, null);
    }

    @Override
    public void releasePlayer() {
        stopPlay();
        listener = null;
        statsListener = null;
    }

    /** Stops the clock where it is. */
    private void halt() {
        if (startedAt >= 0) {
            position = getTime();
            playTime += SystemClock.uptimeMillis() - startedAt;
            startedAt = -1;
        }
        handler.removeCallbacks(tick);
    }

    private void tick() {
        long now = getTime();
        send(3, now, length, null);
        if (now < length) {
            handler.postDelayed(tick, TICK_MS);
            return;
        }
        halt();
        if (statsListener != null) {
            VodMonitorMetric metric = new VodMonitorMetric();
            metric.put("play_time", playTime, 1);
            metric.put("buf_total_time", loadTime, 1);
            statsListener.handleEagleEyesMetrics(metric);
        }
        send(6, now, length, null);
    }

    private void send(int type, long param1, long param2, String param3) {
        final MsgParamsEventArgs msg = new MsgParamsEventArgs();
        msg.type = type;
        msg.param1 = param1;
        msg.param2 = param2;
        msg.param3 = param3;
        handler.post(() -> {
            if (listener != null) {
                listener.handleMsg(msg);
            }
        });
    }

    /** The movie length in ms from the MP4's moov/mvhd box; 0 when the stream has none. */
    static long readDuration(String source) throws IOException {
        try (InputStream in = source.startsWith("http") ? new URL(source).openStream() : new FileInputStream(source)) {
            return findDuration(new DataInputStream(new BufferedInputStream(in)), Long.MAX_VALUE);
        }
    }

    private static long findDuration(DataInputStream in, long end) throws IOException {
        for (long read = 0; read + 8 <= end; ) {
            long size;
            try {
                size = in.readInt() & 0xffffffffL;
            } catch (EOFException e) {
                return 0;
            }
            int type = in.readInt();
            int header = 8;
            if (size == 1) {
                size = in.readLong();
                header = 16;
            }
            if (size < header) {
                return 0;
            }
            if (type == MVHD) {
                boolean wide = (in.readInt() >>> 24) == 1;
                skip(in, wide ? 16 : 8);
                long scale = in.readInt() & 0xffffffffL;
                long duration = wide ? in.readLong() : in.readInt() & 0xffffffffL;
                return scale == 0 ? 0 : duration * 1000 / scale;
            }
            if (type == MOOV) {
                return findDuration(in, size - header);
            }
            skip(in, size - header);
            read += size;
        }
        return 0;
    }

    private static void skip(InputStream in, long n) throws IOException {
        while (n > 0) {
            long k = in.skip(n);
            if (k <= 0) {
                if (in.read() < 0) {
                    throw new EOFException();
                }
                k = 1;
            }
            n -= k;
        }
    }
}
