// Stand-in for the GSLB SDK's HTTP-DNS resolver: resolves through the platform's DNS (InetAddress).
package com.yy.gslbsdk.resolve;

import android.os.SystemClock;

import com.yy.gslbsdk.GslbEvent;
import com.yy.gslbsdk.ResolveResult;
import com.yy.gslbsdk.cache.CacheLoader;
import com.yy.gslbsdk.cache.DataCacheMgr;
import com.yy.gslbsdk.thread.ThreadManager;
import com.yy.gslbsdk.util.GlobalConfig;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class HostResolver {
    private static final HostResolver INSTANCE = new HostResolver();

    public static HostResolver getInstance() {
        return INSTANCE;
    }

    public void prefetch(ArrayList<String> hosts, boolean async) {
        for (String host : hosts) {
            resolve(host, false, false, false, !async);
        }
    }

    /**
     * A cached result is returned at once. Otherwise a synchronous call looks the host up, and an
     * asynchronous one starts the lookup and returns an empty result. dualStack keeps IPv6
     * addresses too. The stand-in has no use for the two flags the facade passes as false.
     */
    public ResolveResult resolve(String host, boolean dualStack, boolean flag1, boolean flag2, boolean sync) {
        ResolveResult cached = DataCacheMgr.INSTANCE.get(host);
        if (cached != null) {
            return cached;
        }
        if (sync) {
            return lookup(host, dualStack);
        }
        ThreadManager.getInstance().addTask(() -> lookup(host, dualStack));
        return new ResolveResult(host, new String[0]);
    }

    private ResolveResult lookup(String host, boolean dualStack) {
        long start = SystemClock.elapsedRealtime();
        List<String> ips = new ArrayList<>();
        try {
            for (InetAddress address : InetAddress.getAllByName(host)) {
                if (dualStack || address instanceof Inet4Address) {
                    ips.add(address.getHostAddress());
                }
            }
        } catch (UnknownHostException e) {
            GslbEvent.INSTANCE.onMessage("resolve " + host + " failed: " + e.getMessage());
        }
        ResolveResult result = new ResolveResult(host, ips.toArray(new String[0]));
        if (!ips.isEmpty()) {
            DataCacheMgr.INSTANCE.put(result);
            CacheLoader.getInstance().save(result);
        }
        if (GlobalConfig.statEnabled) {
            GslbEvent.INSTANCE.onMessage("resolve " + host + " " + ips + " in " + (SystemClock.elapsedRealtime() - start) + "ms");
        }
        return result;
    }
}
