/*
 * Helpers that accept null: the two close methods differ only in whether a failed close is logged,
 * and fileExists checks a path.
 */
package tv.mango.basesdk.api.util;

import java.io.Closeable;
import java.io.File;

import tv.athena.klog.api.KLog;

/**
 * Closes streams without throwing, and checks that a file path exists.
 */
public final class StreamCloser {
    /**
     * No instances; the class holds only static helpers.
     */
    private StreamCloser() {
    }

    /** A failure to close is logged. */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            KLog.error("StreamCloser", "close failed", e);
        }
    }

    /** A failure to close is ignored. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }

    public static boolean fileExists(String path) {
        // A null path gives false rather than an exception.
        return path != null && new File(path).exists();
    }
}
