/*
 * Computes MD5 digests of files, strings and byte arrays and writes them as lowercase hex. A file
 * is hashed by streaming its content through a DigestInputStream into a sink that discards the
 * bytes, and then formatting the digest. Failures are logged; they become an empty string for
 * files but null for byte arrays.
 */
package tv.mango.basesdk.api.util;

import android.support.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;

import okio.Okio;

import tv.athena.klog.api.KLog;

public class MD5Utils {

    @NonNull
    public static String getFileMD5(File file) {
        if (file == null) {
            return "";
        }

        try {
            // computeFileDigest already catches its own read errors, so this catch only sees
            // failures raised outside it.
            return MD5Utils.getFileMD5String(file);
        } catch (Exception exp) {
            KLog.d("MD5Utils", "get file [%s] md5 error", file.getAbsoluteFile());
        }

        return "";
    }

    @NonNull
    public static String getFileMD5String(File file) {
        // A missing file yields an empty string. A read failure does too, because
        // computeFileDigest then returns null and toHexString maps null to empty.
        if (file != null && file.exists()) {
            byte[] digest = computeFileDigest(file);
            return toHexString(digest);
        }

        return "";
    }

    private static byte[] computeFileDigest(File file) {
        DigestInputStream input = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            input = new DigestInputStream(new FileInputStream(file), md5);
            // read the whole stream into a discarding sink so the digest covers all bytes
            Okio.buffer(Okio.blackhole()).writeAll(Okio.source(input));
            return input.getMessageDigest().digest();
        } catch (Exception exp) {
            KLog.error("MD5Utils", "getFileMD5String failed! ", exp);
        } finally {
            StreamCloser.close(input);
        }
        return null;
    }

    public static String getStringMD5(String value) {
        if (value == null) {
            return "";
        }

        // getBytes uses the platform default charset, so for non-ASCII text the hash depends on
        // that encoding.
        byte[] data = value.getBytes();
        return MD5Utils.getBytesMD5(data);
    }

    public static String getBytesMD5(byte[] data) {
        if (data == null) {
            return "";
        }

        String strRet = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(data);
            strRet = toHexString(md5.digest());
        } catch (Throwable ex) {
            KLog.error("MD5Utils", ex.getMessage(), ex);
        }

        return strRet;
    }

    @NonNull
    private static String toHexString(byte[] data) {
        if (data == null) {
            return "";
        }
        return MD5Utils.toHexStringRange(data, 0, data.length);
    }

    @NonNull
    private static String toHexStringRange(byte[] data, int offset, int length) {
        if (data == null || offset < 0 || length < 0) {
            return "";
        }

        StringBuilder ret = new StringBuilder(length * 2);
        for (int i = offset, N = offset + length; i < N; i++) {
            // Masking with 0xFF stops negative bytes from sign-extending: byte -1 would print as
            // ffffffff, but masked it becomes 255 and prints as ff.
            String digit = Integer.toHexString(data[i] & 0xFF);
            // Values below 16 give a single digit and get a leading zero, so 0x0a becomes 0a and
            // each byte takes exactly two characters.
            if (digit.length() == 1) {
                digit = '0' + digit;
            }

            ret.append(digit);
        }

        return ret.toString();
    }
}
