/*
 * Static front for one cached thread pool: execute hands each task to a pool that makes a thread
 * when none is idle and reuses idle ones, so a task never waits in a queue.
 */
package tv.mango.basesdk.yyframework.taskexecutor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's shared background pool.
 */
public final class TaskExecutor {
    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "TaskExecutor");
        // Daemon threads do not keep the JVM from exiting.
        thread.setDaemon(true);
        return thread;
    });

    private TaskExecutor() {
    }

    public static void execute(Runnable runnable) {
        POOL.execute(runnable);
    }
}
