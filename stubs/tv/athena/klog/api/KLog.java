// Stand-in for the maker's logging framework: printf-style logging over android.util.Log.
package tv.athena.klog.api;

import android.util.Log;

public final class KLog {
    private KLog() {
    }

    private static String format(String fmt, Object... args) {
        if (fmt == null || args == null || args.length == 0) {
            return String.valueOf(fmt);
        }
        try {
            return String.format(fmt, args);
        } catch (RuntimeException e) {
            return fmt;
        }
    }

    public static void info(String tag, String fmt, Object... args) {
        Log.i(tag, format(fmt, args));
    }

    public static void debug(String tag, String fmt, Object... args) {
        Log.d(tag, format(fmt, args));
    }

    /** A Throwable as the last argument is logged with its stack trace. */
    public static void warn(String tag, String fmt, Object... args) {
        Object last = args == null || args.length == 0 ? null : args[args.length - 1];
        Log.w(tag, format(fmt, args), last instanceof Throwable ? (Throwable) last : null);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String fmt, Throwable t, Object... args) {
        Log.e(tag, format(fmt, args), t);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void log(String tag, String fmt, Throwable t, Object... args) {
        Log.i(tag, format(fmt, args), t);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String fmt, Object... args) {
        Log.d(tag, format(fmt, args));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
