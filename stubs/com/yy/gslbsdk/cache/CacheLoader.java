// Stand-in for the GSLB SDK's cache persistence: resolved hosts kept in preferences when persistEnabled.
package com.yy.gslbsdk.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.yy.gslbsdk.ResolveResult;
import com.yy.gslbsdk.util.GlobalConfig;

import java.util.Map;

public class CacheLoader {
    private static final CacheLoader INSTANCE = new CacheLoader();
    private SharedPreferences prefs;

    public static CacheLoader getInstance() {
        return INSTANCE;
    }

    /** Each salt and user get a cache of their own. */
    public void init(Context context, String userId) {
        prefs = context.getSharedPreferences("gslb_" + GlobalConfig.cacheSalt + "_" + userId, Context.MODE_PRIVATE);
    }

    public void load(Context context) {
        if (!GlobalConfig.persistEnabled) {
            return;
        }
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            DataCacheMgr.INSTANCE.put(new ResolveResult(entry.getKey(), ((String) entry.getValue()).split(",")));
        }
    }

    public void save(ResolveResult result) {
        if (GlobalConfig.persistEnabled && prefs != null) {
            prefs.edit().putString(result.host, TextUtils.join(",", result.ips)).apply();
        }
    }
}
