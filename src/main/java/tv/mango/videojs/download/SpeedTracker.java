/*
 * Keeps running totals of downloaded bytes and read time across all tracked responses and turns
 * them into an average speed in KB/s. It maps that speed to a count of concurrent downloads. Once
 * more than 500 KB has been counted, a changed count is pushed to DownloadManager2.
 */
package tv.mango.videojs.download;

import java.util.concurrent.atomic.AtomicLong;

import tv.athena.klog.api.KLog;

public class SpeedTracker {
    private static SpeedTracker instance;
    private static int defaultCount = 3;

    private AtomicLong totalBytes = new AtomicLong(0);
    private AtomicLong totalNanos = new AtomicLong(0);
    private final Object lock = new Object();
    /**
     * -1 until the first change; getMaxCount then falls back to defaultCount.
     */
    private int maxCount = -1;

    private SpeedTracker() {
    }

    public static synchronized SpeedTracker getInstance() {
        if (instance == null) {
            instance = new SpeedTracker();
        }
        return instance;
    }

    /**
     * @param bytes //网络请求返回的数据量(大小)
     * @param nanos //网络请求返回的用时
     */
    void recordSpeed(long bytes, long nanos) {
        long curTotalBytes = 0;
        long curTotalNanos = 0;
        // The lock makes the two additions one step, so the byte and time totals read back belong
        // together.
        synchronized (lock) {
            curTotalBytes = totalBytes.addAndGet(bytes);
            curTotalNanos = totalNanos.addAndGet(nanos);
        }
        float speed = calcSpeedKbps(curTotalBytes, curTotalNanos);

        int count = countForSpeed(speed);

        KLog.debug("Download-Speed", "Download Finish! Cur Http Download Speed %s KB", calcSpeedKbps(bytes, nanos));
        KLog.info("Download-Speed", "Download Finish! Total Download Speed %s KB Size: %s KB",
                calcSpeedKbps(curTotalBytes, curTotalNanos), curTotalBytes >> 10);
        if (curTotalBytes > 500 * 1024/* 下载量大于500KB再进行调整*/) {
            // Only a changed count is pushed. Example: 2048 KB over 1 s gives 2048 KB/s and count
            // 6; 32 KB/s gives count 1.
            if (count != maxCount) {
                KLog.info("Download-Speed", "Max Download Count Changed! Speed %s KB Count: %s ", speed, countForSpeed(speed));
                maxCount = count;
                DownloadManager2.setMaxDownloadCount(getMaxCount());
            }
        }
    }

    public int getMaxCount() {
        if (maxCount < 1) {
            return defaultCount;
        } else {
            return maxCount;
        }
    }

    private int countForSpeed(float kbps) {
        // Above 1024 KB/s gives 6 and below 64 gives 1. Anything between, including exactly 64 or
        // 1024, gives 3.
        if (kbps > 1024) {
            return 6;
        } else if (kbps < 64) {
            return 1;
        } else {
            return defaultCount;
        }
    }

    private float calcSpeedKbps(long totalBytes, long totalNanos) {
        // The shift floors bytes to whole KB. Over 0 ns, some KB gives Infinity (count 6), and 0
        // KB gives NaN, which fails both tests and yields 3.
        return (float) (totalBytes >> 10) / ((float) totalNanos / 1e9f);
    }
}
