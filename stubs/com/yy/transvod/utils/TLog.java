// Stand-in for the TransVod logger: writes to android.util.Log under the caller's class name.
package com.yy.transvod.utils;

import android.util.Log;

public class TLog {
    public static void info(Object owner, String msg) {
        Log.i(owner.getClass().getSimpleName(), msg);
    }

    public static void error(Object owner, String msg) {
        Log.e(owner.getClass().getSimpleName(), msg);
    }
}
