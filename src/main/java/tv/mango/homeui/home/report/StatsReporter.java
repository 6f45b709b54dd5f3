/*
 * Each method builds one HiidoReportBuilder event with a fixed category and event code and
 * positional key params, then sends it at once. The class keeps no state between calls. Byte sizes
 * are sent as integer thousands, and reportDuration turns milliseconds into whole seconds. Both
 * file-based events first compute the file's MD5 on the calling thread, which reads the whole
 * file.
 */
package tv.mango.homeui.home.report;

import android.text.TextUtils;

import java.io.File;
import java.net.URLEncoder;

import tv.mango.basesdk.api.util.MD5Utils;
import tv.mango.basesdk.api.util.HiidoReportBuilder;

/**
 * Static helpers that send stat events through HiidoReportBuilder. Text fields are URL-encoded, and
 * null or empty text is sent as an empty string.
 */
public class StatsReporter {
    /**
     * Open event 10302/0005. key2 is always the constant "1", and the other keys are the page url,
     * title and url, in that order.
     */
    public static void reportOpen(String url, String title, String pageUrl) {
        String urlEncoder;
        String pageUrlEncoder;
        String titleEncoder;
        if (TextUtils.isEmpty(pageUrl)) {
            pageUrlEncoder = "";
        } else {
            // The one-argument URLEncoder.encode uses the platform default charset.
            pageUrlEncoder = URLEncoder.encode(pageUrl);
        }
        if (TextUtils.isEmpty(title)) {
            titleEncoder = "";
        } else {
            titleEncoder = URLEncoder.encode(title);
        }
        if (TextUtils.isEmpty(url)) {
            urlEncoder = "";
        } else {
            urlEncoder = URLEncoder.encode(url);
        }
        new HiidoReportBuilder().setCategory("10302").setEvent("0005").putParam("key1", pageUrlEncoder).putParam("key2", "1").putParam("key3", titleEncoder).putParam("key4", urlEncoder).report();
    }

    /**
     * Completion event 10302/0006. It sends keys 1 to 5, 7 and 8, and key6 is never set.
     */
    public static void reportDownloadComplete(File file, String url, String title, String pageUrl, long createTime, long fileSize, String type) {
        String md5 = MD5Utils.getFileMD5String(file);
        String urlEncoder = "";
        if (!TextUtils.isEmpty(url)) {
            urlEncoder = URLEncoder.encode(url);
        }
        String titleEncoder = "";
        if (!TextUtils.isEmpty(title)) {
            titleEncoder = URLEncoder.encode(title);
        }
        String pageUrlEncoder = "";
        if (!TextUtils.isEmpty(pageUrl)) {
            pageUrlEncoder = URLEncoder.encode(pageUrl);
        }
        // Integer division by 1000, not 1024. For example, 2,500,999 bytes is sent as "2500".
        String fileSizeString = "" + (fileSize / 1000);
        if (TextUtils.isEmpty(type)) {
            type = "";
        }
        new HiidoReportBuilder().setCategory("10302").setEvent("0006").putParam("key1", md5).putParam("key2", urlEncoder).putParam("key3", titleEncoder).putParam("key4", pageUrlEncoder).putParam("key5", "" + createTime).putParam("key7", fileSizeString).putParam("key8", type).report();
    }

    /**
     * The parameter order (url, pageUrl, title) differs from reportOpen (url, title, pageUrl), so
     * callers must match each signature.
     */
    public static void reportDownloadProgress(String url, String pageUrl, String title, long fileSize, long downloadedSize) {
        String urlEncoder;
        String pageUrlEncoder;
        String titleEncoder;
        if (TextUtils.isEmpty(pageUrl)) {
            pageUrlEncoder = "";
        } else {
            pageUrlEncoder = URLEncoder.encode(pageUrl);
        }
        if (TextUtils.isEmpty(url)) {
            urlEncoder = "";
        } else {
            urlEncoder = URLEncoder.encode(url);
        }
        if (TextUtils.isEmpty(title)) {
            titleEncoder = "";
        } else {
            titleEncoder = URLEncoder.encode(title);
        }
        String fileSizeString = "" + (fileSize / 1000);
        // Both sizes are truncated the same way, so 999 downloaded bytes is sent as "0".
        String downloadedSizeString = "" + (downloadedSize / 1000);
        new HiidoReportBuilder().setCategory("10302").setEvent("0007").putParam("key1", pageUrlEncoder).putParam("key2", urlEncoder).putParam("key3", titleEncoder).putParam("key4", fileSizeString).putParam("key5", downloadedSizeString).report();
    }

    /**
     * Delete event, in category 10301 rather than 10302.
     */
    public static void reportDownloadDelete(File file, String url, String title, String pageUrl) {
        String md5 = MD5Utils.getFileMD5String(file);
        String pageUrlEncoder = "";
        if (!TextUtils.isEmpty(pageUrl)) {
            pageUrlEncoder = URLEncoder.encode(pageUrl);
        }
        String urlEncoder = "";
        if (!TextUtils.isEmpty(url)) {
            urlEncoder = URLEncoder.encode(url);
        }
        String titleEncoder = "";
        if (!TextUtils.isEmpty(title)) {
            titleEncoder = URLEncoder.encode(title);
        }
        new HiidoReportBuilder().setCategory("10301").setEvent("0002").putParam("key1", md5).putParam("key2", urlEncoder).putParam("key3", titleEncoder).putParam("key4", pageUrlEncoder).report();
    }

    /**
     * Milliseconds to whole seconds by truncation. For example, 90,500 ms is sent as "90".
     */
    public static void reportDuration(long appStartTime, long appStopTime) {
        new HiidoReportBuilder().setCategory("10501").setEvent("0002").putParam("key1", "" + (appStartTime / 1000)).putParam("key2", "" + (appStopTime / 1000)).report();
    }
}
