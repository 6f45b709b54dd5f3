/*
 * Gathers device and UI helpers that share no state beyond static fields set when the class
 * initializes. It reads a network interface's hardware address, and caches one in macAddress at
 * class load by trying wlan0 and then eth0. It also checks the debuggable flag of the app's own
 * package, keeps a static extension-to-MIME table, and provides an input filter that keeps only
 * ASCII digits. Small value types cover contacts ordered by a string key, timestamped values with
 * a lifetime, and an hourly cache holder.
 */
package tv.mango.download.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("DefaultLocale") public class DeviceUtil {

    public static class Stub {
    }

    public static class Token {
    }

    public interface Listener {
    }

    /**
     * 联系人信息
     */
    public static class ContactInfo
            implements Comparable    // 联系人排序策略 从此类中确定
    {
        private static final String[] columns = {
                "display_name",
                "data1",
                "photo_id",
                "contact_id",
                "data2",
        };

        public String key;  // 联系人排序的依据

        /**
         * Orders by String.compareTo on key, so ordering is case-sensitive and goes by UTF-16 code
         * units; key must be non-null here and in equals and hashCode, or a NullPointerException
         * is thrown.
         */
        public int compareKeys(ContactInfo o) {
            return key.compareTo(o.key);
        }

        /**
         * The cast means comparing against anything that is not a ContactInfo throws
         * ClassCastException.
         */
        @Override public int compareTo(Object another) {
            return this.compareKeys((ContactInfo) another);
        }

        /**
         * Equality uses only key, matching compareTo and hashCode, so sorted and hashed
         * collections agree on duplicates.
         */
        @Override public boolean equals(Object o) {
            if (o == null || !(o instanceof ContactInfo)) {
                return false;
            }
            return key.equals(((ContactInfo) o).key);
        }

        @Override public int hashCode() {
            return key.hashCode();
        }
    }

    public static class ExpiringValue {
        protected long timestamp;
        /**
         * timestamp holds wall-clock milliseconds at construction while ttl holds seconds, so an
         * expiry check must multiply ttl by 1000 before adding it to timestamp.
         */
        protected long ttl;

        public ExpiringValue() {
            // The default lifetime is 10 * 60 = 600 seconds, that is, ten minutes.
            this(10 * 60);
        }

        public ExpiringValue(final long seconds) {
            this.ttl = seconds;
            this.timestamp = System.currentTimeMillis();
        }
    }

    public static class HourCache {
        /**
         * One hour in milliseconds: 60 * 60 * 1000 = 3,600,000.
         */
        private final int ttl = 60 * 60 * 1000;
        /**
         * Static, so one lock object is shared by every HourCache instance.
         */
        private static Object lock = new Object();
        /**
         * The constructor is private, so only code inside DeviceUtil can create an instance.
         */
        private HourCache() {
            this.entries = new HashMap< Integer, Entry >();
        }

        class Entry {}

        @SuppressLint("UseSparseArrays") private HashMap< Integer, Entry > entries;
    }

    public static class Holder {
    }

    /**
     * Returns at once when the condition holds; otherwise it runs a Java assert, which throws
     * AssertionError only when assertions are enabled and otherwise does nothing.
     */
    public static void assertTrue(boolean condition) {
        if (condition) {
            return;
        }
        assert condition;
    }

    public static class Spare {
    }

    /**
     * With a name given, matching ignores case, and the last matching interface wins. A matching
     * interface without a hardware address returns an empty string at once, even if a later
     * interface has one. Any exception is swallowed, and whatever result held at that point is
     * returned.
     */
    @SuppressLint("NewApi") public static String getMacAddress(String interfaceName) {
        String result = "";
        try {
            List< NetworkInterface > interfaces =
                    Collections.list(NetworkInterface.getNetworkInterfaces());
            // 未指定网卡名时取最后一个网卡的地址
            for (NetworkInterface intf : interfaces) {
                if (interfaceName != null) {
                    if (!intf.getName().equalsIgnoreCase(interfaceName)) continue;
                }
                byte[] mac = intf.getHardwareAddress();
                if (mac == null) return "";
                StringBuilder buf = new StringBuilder();
                for (int idx = 0; idx < mac.length; idx++) {
                    // Each byte becomes two uppercase hex digits and a colon; %X on a Byte prints
                    // negative values as unsigned, so bytes 0x0A and (byte) 0xFF give "0A:FF:"
                    // before the trailing colon is cut to "0A:FF".
                    buf.append(String.format("%02X:", mac[idx]));
                }
                // A zero-length address leaves the buffer empty, so there is no colon to remove
                // and the result is an empty string.
                if (buf.length() > 0) {
                    buf.deleteCharAt(buf.length() - 1);
                }
                result = buf.toString();
            }
        } catch (Exception ex) {
        }

        return result;
    }

    /**
     * Computed once during class initialization, so interfaces that come up later are not
     * reflected.
     */
    public final static String macAddress = getDefaultMacAddress();

    private static String getDefaultMacAddress() {
        String mac = getMacAddress("wlan0");
        // Falls back to eth0 only when wlan0 gave an empty result.
        if (mac == null || mac.length() == 0) {
            mac = getMacAddress("eth0");
        }
        if (mac == null) mac = "";

        return mac;
    }

    /**
     * Returns false when the package lookup fails, after printing the stack trace; otherwise it
     * tests FLAG_DEBUGGABLE in the application flags.
     */
    public static boolean isDebuggable(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        ApplicationInfo appinfo = null;
        try {
            appinfo = pm.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appinfo != null && (appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) > 0;
    }

    private static Map< String, String > mimeTypes;

    /**
     * 扩展名到MIME类型的映射
     */
    static {
        // Keys carry the leading dot and are lowercase, and HashMap lookups are case-sensitive, so
        // a lookup must use ".jpg" rather than "jpg" or ".JPG".
        mimeTypes = new HashMap();
        mimeTypes.put(".bmp", "image/bmp");
        mimeTypes.put(".gif", "image/gif");
        mimeTypes.put(".jpe", "image/jpeg");
        mimeTypes.put(".jpeg", "image/jpeg");
        mimeTypes.put(".jpg", "image/jpeg");
        mimeTypes.put(".png", "image/png");

        mimeTypes.put(".speex", "audio/speex");
        mimeTypes.put(".spx", "audio/speex");
    }

    /**
     * Keeps only the characters '0' to '9' from inserted text, so typing or pasting "a1b2" inserts
     * "12"; digits from other scripts are dropped as well.
     */
    public static InputFilter digitsOnlyFilter = new InputFilter() {
        private boolean isDigit(char ch) {
            if (ch >= '0' && ch <= '9') {
                return true;
            } else {
                return false;
            }
        }

        // Returns the digits-only replacement for source[start, end); returning null for a null
        // source tells the framework to keep the original input. The returned plain String carries
        // no spans from the source.
        @Override public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                int dstart, int dend) {
            if (source != null) {
                CharSequence txt = source.subSequence(start, end);
                int len = txt.length();
                String matchTxt = "";
                char ch;
                for (int i = 0; i < len; ++i) {
                    ch = txt.charAt(i);
                    if (isDigit(ch)) {
                        matchTxt += ch;
                    }
                }

                return matchTxt;
            }
            return null;
        }
    };

    /**
     * Forwards a click on the span to listener, passing textView rather than the view Android
     * reports; both fields must be set before the first click.
     */
    static final class TextViewClickSpan extends ClickableSpan {

        TextView textView;
        View.OnClickListener listener;

        @Override
        public void onClick(View v) {
            listener.onClick(textView);
        }
    }
}
