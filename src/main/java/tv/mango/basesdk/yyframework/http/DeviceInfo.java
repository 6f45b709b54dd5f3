/*
 * Returns ANDROID_ID when the system has one. Otherwise it returns a random UUID stored under
 * device_id, so later calls get the same value.
 */
package tv.mango.basesdk.yyframework.http;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

import tv.athena.util.pref.CommonPref;
import tv.mango.basesdk.api.BasicConfig;

/**
 * The device's id: Android's ANDROID_ID, else an id made once and kept in the preferences.
 */
public final class DeviceInfo {
    private static final String KEY = "device_id";

    private DeviceInfo() {
    }

    public static String getDeviceId() {
        // Needs BasicConfig's context to be set first.
        Context context = BasicConfig.getInstance().getAppContext();
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        CommonPref pref = CommonPref.instance();
        id = pref.getString(KEY);
        // A stored id is reused; only a missing one makes a new UUID.
        if (id == null) {
            id = UUID.randomUUID().toString();
            pref.putString(KEY, id);
        }
        return id;
    }
}
