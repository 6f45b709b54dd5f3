/*
 * Holds login state in static fields. init opens the loginlite_session preferences, makes a device
 * id once and builds the AppInfo. The other methods read or write the uid, credential and server
 * time stored there.
 */
package com.yy.platform.loginlite;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.yy.platform.loginlite.proto.AppInfo;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * The signed-in session, kept in SharedPreferences so that a credit login works after a restart:
 * the uid, its credential (the login token) and the server time in milliseconds. Also builds the
 * AppInfo that the requests carry.
 */
public class LoginSession {
    private static SharedPreferences prefs;
    private static AppInfo info;

    /**
     * Must run before the other methods, which all use prefs; getInfo returns null until then.
     */
    public static void init(Context context, String appKey, String channel) {
        prefs = context.getSharedPreferences("loginlite_session", Context.MODE_PRIVATE);
        String deviceId = prefs.getString("device_id", null);
        // The device id is generated once and stored, so it stays the same across restarts until
        // the app data is cleared.
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", deviceId).apply();
        }
        // If the package name is not found, version stays null and is sent as an empty client
        // version.
        String version = null;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            AuthCore.Logger.log(AuthCore.logTag, "no package info: " + e.getMessage());
        }
        info = AppInfo.newBuilder()
                .setAppKey(appKey)
                .setChannel(channel)
                .setClientType("android")
                .setClientVersion(version == null ? "" : version)
                .setDeviceId(deviceId)
                .build();
    }

    public static AppInfo getInfo() {
        return info;
    }

    /**
     * The saved credential of uid, or "" when the saved session belongs to no or another account.
     */
    public static String getCredential(long uid) {
        // Example: with uid 42 saved, getCredential(42) returns the credential and
        // getCredential(7) returns "".
        return prefs.getLong("uid", 0) == uid ? prefs.getString("credential", "") : "";
    }

    public static void saveSession(long uid, String credential, long serverTimeMs) {
        // apply writes the three values in one edit, in the background.
        prefs.edit().putLong("uid", uid).putString("credential", credential).putLong("server_time", serverTimeMs).apply();
    }

    /**
     * The saved value of key ("uid", "credential", "server_time", "device_id") as UTF-8 text
     * bytes, or null when none is saved.
     */
    public static byte[] loadBytes(String key) {
        Object value = prefs.getAll().get(key);
        // Any stored type is turned into text first; a saved uid of 42 gives the bytes of "42".
        return value == null ? null : String.valueOf(value).getBytes(StandardCharsets.UTF_8);
    }
}
