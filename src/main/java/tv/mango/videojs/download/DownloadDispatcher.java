/*
 * Queues download tasks and runs at most maxCount of them at once on a lazily created thread pool;
 * the waiting and running deques are guarded by this object's monitor. When a subscriber arrives,
 * a DownloadTask is built and added, unless a live task already holds the same URL. When a task's
 * execute returns, onTaskFinished frees its slot and refills slots from waitingTasks. The OkHttp
 * download client's own request limit is kept equal to maxCount.
 */
package tv.mango.videojs.download;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.internal.Util;
import okhttp3.OkHttpClient;

import tv.athena.core.service.ServiceManager;
import tv.athena.klog.api.KLog;
import tv.mango.basesdk.http.HttpClientHolder;
import tv.mango.basesdk.kpi.IOkHttpClientMgrService;

class DownloadDispatcher {
  /**
   * New and promoted tasks go to the head, and dispatchNext also takes from the head, so waiting
   * tasks start last-in, first-out.
   */
  private final Deque<DownloadTask> waitingTasks = new LinkedList<>();
  /**
   * Tasks already handed to the executor. Its size is compared with maxCount to decide whether a
   * new task starts now or waits.
   */
  private final Deque<DownloadTask> runningTasks = new ArrayDeque<>();
  /** Executes calls. Created lazily. */
  private @Nullable ExecutorService executor;

  private OkHttpClient okHttpClient;

  /**
   * Cap on the size of runningTasks. With a value below 1 every task would wait, which
   * DownloadManager2.setMaxDownloadCount refuses to set.
   */
  private int maxCount;

  DownloadDispatcher(int maxCount) {
    this.maxCount = maxCount;
    // Used only to keep the download client's dispatcher limit at maxCount. DownloadTask fetches a
    // client of the same type for its own calls.
    okHttpClient = ServiceManager.getService(IOkHttpClientMgrService.class)
            .getOkHttpClient(HttpClientHolder.TYPE_DOWNLOAD);
    okHttpClient.dispatcher().setMaxRequests(this.maxCount);
    KLog.info("Downloader", "init Max Downloading Count: %s", this.maxCount);
  }

  void setMaxCount(int maxCount) {
    // Lowering the cap stops no running task. runningTasks simply drains until its size falls
    // below the new value.
    this.maxCount = maxCount;
    KLog.info("Downloader", "set Max Downloading Count: %s", this.maxCount);
    // Starts as many waiting tasks as the new cap leaves room for.
    dispatchNext();
    okHttpClient.dispatcher().setMaxRequests(this.maxCount);
  }

  Observable<DownloadProgress> enqueue(final String url, final String savePath) {
    // Nothing is queued until subscription, and each subscriber gets its own task and emitter.
    // RxJava's create passes an exception from submitTask to that subscriber's onError.
    return Observable.create(emitter -> submitTask(url, savePath, emitter));
  }

  private void submitTask(final String url, final String savePath, final ObservableEmitter<DownloadProgress> emitter) throws Exception {
    // A null or empty url or path fails here, before the DownloadTask constructor creates any
    // directory.
    if (TextUtils.isEmpty(url) || TextUtils.isEmpty(savePath)) {
      throw new IllegalArgumentException("Url or savePath is Illegal!");
    }
    addTask(new DownloadTask(url, savePath, emitter));
  }

  private synchronized void addTask(DownloadTask task) {
    // A live task with the same URL wins. If it is waiting it moves to the head; if it is running
    // nothing changes. In both cases this new task is not added.
    if (promoteTask(task.getUrl())) {
      KLog.info("Downloader", "Had Promote Task: " + task.getSaveFile().getName());
      return;
    }
    // This runs after the URL test, so reaching it means the URL differs. A live task that writes
    // the same file would clash, so the new task is refused; canceled entries are ignored.
    if (isDuplicate(task)) {
      throw new IllegalArgumentException(
              " Difference Url but SaveFile is same, Path: " + task.getSaveFile().getAbsolutePath());
    }
    // startDownload only submits to the executor, and onTaskFinished needs this same lock. So the
    // worker cannot try to remove the task before it is added to runningTasks.
    if (runningTasks.size() < maxCount) {
      startDownload(task);
      runningTasks.add(task);
    } else {
      KLog.info("Downloader", "Add waiting list! Task: " + task.getSaveFile().getName());
      // 不能出现相同的 SaveFile
      waitingTasks.addFirst(task);
    }
  }

  /**
   * File.equals compares pathnames, so a relative and an absolute path to the same file do not
   * count as duplicates.
   */
  private boolean isDuplicate(DownloadTask task) {
    for (DownloadTask t : waitingTasks) {
      if (task.getSaveFile().equals(t.getSaveFile()) && !t.isCanceled()) {
        return true;
      }
    }
    for (DownloadTask t : runningTasks) {
      if (task.getSaveFile().equals(t.getSaveFile()) && !t.isCanceled()) {
        return true;
      }
    }
    return false;
  }

  /**
   * 提升Task, 如果存在于waitingTask 移动到第一个位置, 希望越早能完成下载
   *
   * @param url String
   * @return boolean
   */
  boolean promoteTask(String url) {
    // DownloadManager2 calls this directly, so it takes the lock itself. When called from addTask,
    // which already holds the monitor, the lock is simply re-entered.
    synchronized (this) {
      DownloadTask find = null;
      for (DownloadTask t : waitingTasks) {
        if (url.equals(t.getUrl()) && !t.isCanceled()) {
          find = t;
          break;
        }
      }
      if (find != null) {
        waitingTasks.remove(find);
        waitingTasks.addFirst(find);
        KLog.info("Downloader", "Promote Task Success! Task: " + find.getSaveFile().getName());
        return true;
      }
      for (DownloadTask t : runningTasks) {
        if (url.equals(t.getUrl()) && !t.isCanceled()) {
          KLog.info("Downloader", "Is Downloading Not Need Promote again!: " + t.getSaveFile().getName());
          return true;
        }
      }
    }
   // False means neither deque holds a live task for this URL; canceled matches do not count.
   return false;
  }

  private synchronized void dispatchNext() {
    if (runningTasks.size() < maxCount) {
      // Example: maxCount 3, one task running and four waiting. The loop starts two tasks from the
      // head and leaves two waiting; canceled heads are dropped without using a slot.
      while (!waitingTasks.isEmpty() && runningTasks.size() < maxCount) {
        //取出头部
        DownloadTask task = waitingTasks.removeFirst();
        // A canceled head is removed here without running, and the next one is tried in its place.
        if (task.isCanceled()) {
          KLog.info("Downloader", "Had been Canceled! url:" + task.getSaveFile().getAbsolutePath());
        } else {
          startDownload(task);
          runningTasks.add(task);
        }
      }
    }
  }

  /**
   * Returns the executor used to run downloads, creating it on first use.
   */
  private synchronized ExecutorService getExecutor() {
    // No core threads, no thread limit and a SynchronousQueue mean each submit reuses an idle
    // thread or creates a new one. Idle threads end after 60 seconds, and the real limit on
    // concurrency is maxCount.
    if (executor == null) {
      executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
          new SynchronousQueue<Runnable>(), Util.threadFactory("Download Dispatcher", false));
    }
    return executor;
  }

  private void startDownload(final DownloadTask task) {
    KLog.info("Downloader", "Perform Download! Task: " + task.getSaveFile().getName());
    // The worker thread runs the whole task and then reports back. The returned Future is not
    // kept.
    getExecutor().submit(() -> runTask(task));
  }

  private void runTask(DownloadTask task) {
    // Failures inside execute's try block are caught there, so this step is reached after success,
    // an HTTP error or a cancel alike.
    task.execute();
    onTaskFinished(task);
  }

  private synchronized void onTaskFinished(DownloadTask task) {
    // The slot is freed before dispatchNext, so the refill sees the lower running count.
    boolean removed = runningTasks.remove(task);
    KLog.info("Downloader",
        "Finish Download: " + task.getSaveFile().getName() + " Remove " + removed);
    dispatchNext();
  }
}
