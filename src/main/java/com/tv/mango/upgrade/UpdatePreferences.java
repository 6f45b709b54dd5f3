/*
 * Keeps two updater values in CommonPref as strings, behind an eagerly created singleton.
 */
package com.tv.mango.upgrade;

import tv.athena.util.pref.CommonPref;

/**
 * What the updater remembers: the first start time and the last version the user cancelled.
 */
public class UpdatePreferences {
    private static final String FIRST_START_TIME = "update_first_start_time";
    private static final String LAST_CANCEL_VERSION = "update_last_cancel_version";
    private static final UpdatePreferences INSTANCE = new UpdatePreferences();

    public static UpdatePreferences getInstance() {
        return INSTANCE;
    }

    public long getFirstStartTime() {
        String time = CommonPref.instance().getString(FIRST_START_TIME);
        // A missing value reads as 0. Values written by saveFirstStartTime are decimal longs, so
        // they parse back.
        return time == null ? 0 : Long.parseLong(time);
    }

    public void saveFirstStartTime() {
        // Overwrites unconditionally, so keeping the earliest time depends on the caller checking
        // for 0 first.
        CommonPref.instance().putString(FIRST_START_TIME, String.valueOf(System.currentTimeMillis()));
    }

    public void saveLastCancelVersion(String version) {
        CommonPref.instance().putString(LAST_CANCEL_VERSION, version);
    }
}
