// Stand-in for the GSLB SDK's process-wide settings, set by GslbManager.
package com.yy.gslbsdk.util;

import android.content.Context;

public class GlobalConfig {
    public static Context appContext;
    public static String appType;
    public static String cacheSalt;
    public static String userId;
    public static boolean statEnabled;
    public static boolean persistEnabled;
}
