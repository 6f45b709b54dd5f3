// Stand-in for the GSLB SDK's thread manager: runs its background lookups on the host's Provider.
package com.yy.gslbsdk.thread;

public class ThreadManager {
    /** The host app's executor for the SDK's tasks. */
    public interface Provider {
        boolean addTask(Runnable task);
    }

    private static final ThreadManager INSTANCE = new ThreadManager();
    private volatile Provider provider;

    public static ThreadManager getInstance() {
        return INSTANCE;
    }

    public void setProvider(Provider provider) {
        this.provider = provider;
    }

    /** Without a provider the task gets a thread of its own. */
    public boolean addTask(Runnable task) {
        Provider current = provider;
        if (current != null) {
            return current.addTask(task);
        }
        new Thread(task, "gslb").start();
        return true;
    }
}
