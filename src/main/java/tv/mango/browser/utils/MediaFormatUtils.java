/*
 * String helpers for media metadata. One pulls an 11-character id out of a URL-like string; the
 * others turn numeric strings into a size label, a kilobyte count or milliseconds. Numeric input
 * that is not plain decimal, or that is zero or negative, gives an empty string.
 */
package tv.mango.browser.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MediaFormatUtils {

    public static String extractVideoId(String src) {
        Pattern regex;
        try {
            // Finds the first run of exactly 11 word characters or hyphens bounded by the string's
            // start or end or by other characters; for example, "v=abcdefghijk&x" gives
            // abcdefghijk.
            regex = Pattern.compile("(?:^|[^\\w-]+)([\\w-]{11})(?:[^\\w-]+|$)");
            Matcher matcher = regex.matcher(src);

            if (matcher.find()) {
                return matcher.group(1);
            } else {
                return "";
            }
        } catch (Exception e) {
            return "";
        }
    }

    public static String formatFileSize(String rawSize) {
        if (rawSize == null || TextUtils.isEmpty(rawSize.trim())) {
            return "";
        }
        double size = 0;

        // Text such as "1e6" or "12 MB" fails this pattern and leaves size at 0, so the result is
        // empty.
        if (rawSize.matches("-?[0-9]+\\.?[0-9]*")) {
            size = Double.valueOf(rawSize);
        }
        if (size <= 0) {
            return "";
        }
        // Units are binary, so 1 << 30 bytes is one GB; for example, "5242880" is 5 × 2^20 and
        // prints as 5.0 MB. String.format uses the default locale, so the decimal separator may be
        // a comma.
        if (size >= 1 << 30) {
            return String.format("%.1f GB", ((float) size / (1 << 30)));
        } else if (size >= 1 << 20) {
            float f = (float) size / (1 << 20);
            return String.format(f > 100 ? "%.0f MB" : "%.1f MB", f);
        } else if (size > 1 << 10) {
            float f = (float) size / (1 << 10);
            return String.format(f > 100 ? "%.0f KB" : "%.1f KB", f);
        } else {
            return String.format("%d B", (long) size);
        }
    }

    public static String formatSizeKb(String rawSize) {
        // Null input is not checked here, so trim throws NullPointerException.
        if (TextUtils.isEmpty(rawSize.trim())) {
            return "";
        }
        double size = 0;

        if (rawSize.matches("-?[0-9]+\\.?[0-9]*")) {
            size = Double.valueOf(rawSize);
        }
        if (size <= 0) {
            return "";
        }
        // For example, "2048" gives 2.0 and "204800" gives 200.
        float f = (float) size / (1 << 10);
        return String.format(f > 100 ? "%.0f" : "%.1f", f);
    }

    public static String formatDurationMs(String rawDuration) {
        if (TextUtils.isEmpty(rawDuration.trim())) {
            return "";
        }
        double seconds = 0;

        if (rawDuration.matches("-?[0-9]+\\.?[0-9]*")) {
            seconds = Double.valueOf(rawDuration);
        }
        if (seconds <= 0) {
            return "";
        }
        // Input is in seconds: "1.5" gives 1500, and any fraction of a millisecond is truncated by
        // the long cast.
        return String.format("%d", (long) (seconds * 1000));
    }
}
