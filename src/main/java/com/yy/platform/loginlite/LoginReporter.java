/*
 * Fans login outcomes out to listeners and keeps the newest 50 for replay. report and cache are
 * separate steps. report reaches only the listeners present now, and only cached entries are
 * replayed to a listener added later.
 */
package com.yy.platform.loginlite;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the listeners about each login outcome. The latest outcomes are cached, so a listener
 * that is added later still receives them.
 */
public class LoginReporter {
    private static final int CACHE_SIZE = 50;
    private static final LoginReporter instance = new LoginReporter();

    /**
     * Copy-on-write, so report iterates over a snapshot and listeners may be added while it runs.
     */
    private final List<LoginEvent.EventListener> listeners = new CopyOnWriteArrayList<LoginEvent.EventListener>();
    private final LinkedList<ReportEntry> cached = new LinkedList<ReportEntry>();

    public static LoginReporter getInstance() {
        return instance;
    }

    public void report(ReportEntry entry) {
        AuthCore.Logger.log(AuthCore.logTag, "report " + entry);
        for (LoginEvent.EventListener listener : listeners) {
            listener.onEvent(entry);
        }
    }

    public synchronized void cache(ReportEntry entry) {
        cached.add(entry);
        // Example: the 51st entry pushes out the oldest, so 50 remain.
        if (cached.size() > CACHE_SIZE) {
            cached.removeFirst();
        }
    }

    public void addListener(LoginEvent.EventListener listener) {
        List<ReportEntry> earlier;
        // The cache is copied under the lock, and the replay runs outside it, so listener code
        // never runs while the lock is held.
        synchronized (this) {
            earlier = new ArrayList<ReportEntry>(cached);
        }
        // Duplicates are kept, so adding the same listener twice delivers each event twice.
        listeners.add(listener);
        for (ReportEntry entry : earlier) {
            listener.onEvent(entry);
        }
    }

    /**
     * One outcome of an action. resultType: 0 success, 1 SDK error, 2 server status, 5 auth
     * server code, 6 registration code; status: 0 success, 2 failure.
     */
    public static class ReportEntry extends LoginEvent {
        /**
         * Static, so shared by every entry and printed in each toString.
         */
        public static String appId;
        public static String version;
        public static int platform;

        public long costMs;
        public String action;
        public int status;
        public int resultType;
        public int code;
        public String message;

        @Override
        public String toString() {
            return "app=" + appId + ",sdk=" + version + ",platform=" + platform + ",action=" + action + ",status=" + status
                    + ",resultType=" + resultType + ",code=" + code + ",msg=" + message + ",costMs=" + costMs;
        }
    }
}
