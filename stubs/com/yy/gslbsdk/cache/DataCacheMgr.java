// Stand-in for the GSLB SDK's data cache: resolved hosts in memory and the device's GSLB identity.
package com.yy.gslbsdk.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.gslbsdk.ResolveResult;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public enum DataCacheMgr {
    INSTANCE;

    private final Map<String, ResolveResult> results = new ConcurrentHashMap<>();
    private String identity;

    /** A random id made on first use and kept in preferences. */
    public synchronized String getIdentity(Context context) {
        if (identity == null) {
            SharedPreferences prefs = context.getSharedPreferences("gslb", Context.MODE_PRIVATE);
            identity = prefs.getString("identity", null);
            if (identity == null) {
                identity = UUID.randomUUID().toString();
                prefs.edit().putString("identity", identity).apply();
            }
        }
        return identity;
    }

    /** The cached result for the host, or null when there is none or it has expired. */
    public ResolveResult get(String host) {
        ResolveResult result = results.get(host);
        return result == null || result.isExpired() ? null : result;
    }

    public void put(ResolveResult result) {
        results.put(result.host, result);
    }

    public void clear() {
        results.clear();
    }
}
