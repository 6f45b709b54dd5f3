/*
 * Runs submitted Runnables through TaskExecutor while keeping at most maxConcurrent of them in
 * flight, and queues the rest in FIFO order. addTask appends a wrapped task and calls drainQueue.
 * Each wrapper, once its Runnable returns or throws, decrements runningCount and calls drainQueue
 * again, so a finished task hands its slot to the next waiting one. runningCount and pendingTasks
 * are shared state guarded by the executor's own monitor, but tasks are handed to TaskExecutor
 * outside that lock.
 */
package tv.mango.basesdk.yyframework.taskexecutor.queue;

import com.yy.gslbsdk.thread.ThreadManager;

import java.util.ArrayList;

import tv.athena.klog.api.KLog;
import tv.mango.basesdk.api.BasicConfig;
import tv.mango.basesdk.yyframework.taskexecutor.CpuInfo;
import tv.mango.basesdk.yyframework.taskexecutor.TaskExecutor;

public class ThrottledExecutor implements ThreadManager.Provider {

    private final String tag = ThrottledExecutor.class.getName();
    //默认线程池最大程序数
    private static final int maxConcurrent = CpuInfo.getCoreCount() >= 4 ? (int) (12 * 1.25) : 12;

    //正在运行的任务数
    private volatile int runningCount = 0;

    //等待任务队列
    private ArrayList<QueuedTask> pendingTasks = new ArrayList<>();

    /**
     * Always returns true. The task is queued even when every slot is busy, and it starts later
     * when a running task finishes.
     */
    @Override
    public boolean addTask(Runnable runnable) {

        //数据队列操作加锁
        synchronized (this) {
            //添加等待任务队列中
            pendingTasks.add(new QueuedTask(runnable));
        }

        //尝试执行等待中的任务
        drainQueue();

        return true;
    }

    private void onTaskFinished(QueuedTask runnable) {
        //任务完成，放下正运行的任务
        synchronized (this) {
            // The decrement takes the same lock that drainQueue uses to check and increment, so
            // the drain that follows sees the freed slot.
            runningCount--;
        }
        //转移任务
        drainQueue();
    }

    /**
     * Starts at most one task per call. If fewer than maxConcurrent tasks are running (15 with
     * four or more cores, since 12 × 1.25 = 15.0 cast to int, otherwise 12) and the queue is
     * non-empty, it removes the head and reserves a slot under the lock.
     */
    private void drainQueue() {
        QueuedTask task = null;
        synchronized (this) {
            //查看正在运行的任务数量比最大允许的并行操作数量
            if (runningCount < maxConcurrent && pendingTasks.size() > 0) {
                //取等待队列的第一个任务
                task = pendingTasks.get(0);
                // Taking index 0 keeps tasks starting in the order addTask queued them.
                pendingTasks.remove(0);
                if (task != null) {
                    //运行任务数加1
                    runningCount++;
                }
            }
        }
        //执行任务
        if (task != null) {
            // This runs after the synchronized block, so the executor's lock is not held while
            // TaskExecutor accepts the task.
            TaskExecutor.execute(task);
        }
    }

    /**
     * Wraps a submitted Runnable so that its completion, normal or thrown, is reported back to the
     * enclosing executor to release the slot.
     */
    private class QueuedTask implements Runnable {

        private Runnable runnable;

        public QueuedTask(Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public void run() {
            try {
                //执行任务
                if (runnable != null) {
                    runnable.run();
                }
                //完成任务，队列更新
                onTaskFinished(this);

                if (BasicConfig.getInstance().isDebuggable()) {
                    if(runnable != null) {
                        // Locks the executor because pendingTasks is a plain ArrayList that
                        // addTask and drainQueue also change.
                        synchronized (ThrottledExecutor.this) {
                            KLog.i(tag, "onTaskFinished:" + runnable + "  RunnablesToPost" + pendingTasks.size());
                        }
                    }
                }
            } catch (Throwable e) {
                // A throwing task still releases its slot here before the Throwable is logged and
                // rethrown, so queued tasks keep starting.
                onTaskFinished(this);
                KLog.i(tag, "onTaskFinished:" + runnable + " error:" + e);
                throw e;
            }
        }
    }
}
