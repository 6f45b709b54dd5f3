// Stand-in for the GSLB SDK's resolve result: the addresses the platform DNS gave for a host.
package com.yy.gslbsdk;

import android.os.SystemClock;

public class ResolveResult {
    public final String host;
    /** Empty when the host is unknown, or while an asynchronous lookup is still running. */
    public final String[] ips;
    final long time = SystemClock.elapsedRealtime();

    public ResolveResult(String host, String[] ips) {
        this.host = host;
        this.ips = ips;
    }

    /** Results are kept for a minute, then looked up again. */
    public boolean isExpired() {
        return SystemClock.elapsedRealtime() - time > 60_000;
    }
}
