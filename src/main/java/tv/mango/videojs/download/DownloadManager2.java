/*
 * Singleton front end over DownloadDispatcher that keeps one shared Observable per URL while that
 * download is live. A repeat call for the same URL returns the stored stream and can optionally
 * promote its task. SpeedTracker changes the concurrency cap through setMaxDownloadCount.
 */
package tv.mango.videojs.download;

import android.support.annotation.NonNull;
import android.util.ArrayMap;

import io.reactivex.Observable;

import java.util.Collections;
import java.util.Map;

import tv.athena.klog.api.KLog;

public class DownloadManager2 {

    private static DownloadManager2 instance;
    /**
     * Starts at 3 and is read when the dispatcher is built. The static setter can change it before
     * or after the instance exists.
     */
    private static int maxCount = 3;
    private DownloadDispatcher dispatcher = new DownloadDispatcher(maxCount);
    /**
     * Keyed by URL alone. A second call with the same URL but a different filePath gets the
     * existing stream, and its filePath is ignored.
     */
    private Map<String, Observable<DownloadProgress>> urlTasks = Collections.synchronizedMap(new ArrayMap<>());

    private DownloadManager2() {
        dispatcher.setMaxCount(maxCount);
    }

    public Observable<DownloadProgress> download(String url, String filePath) {
        return downloadOrResume(url, filePath, false);
    }

    public Observable<DownloadProgress> downloadOrResume(@NonNull String url, @NonNull String filePath, boolean isPromote) {
        Observable<DownloadProgress> existing = urlTasks.get(url);
        if (existing == null) {
            // All three terminal paths (complete, error, dispose) remove the URL entry, so the
            // next call for that URL builds a fresh stream.
            Observable<DownloadProgress> observable = dispatcher.enqueue(url, filePath)
                    .doOnComplete(() -> {
                        onDownloadComplete(url);
                    })  //Complete 从任务队列移除
                    .doOnError(throwable -> {
                        onDownloadError(url, throwable);
                    })  //Error 退出任务队列 Error == Completion
                    .doOnDispose(() -> {
                        onDownloadCanceled(url);
                    }); //Cancel 退出任务队列
            // share is a reference-counted publish. The first subscriber starts one task and later
            // subscribers join it. When the last subscriber disposes, the upstream is disposed,
            // which fires doOnDispose and marks the task canceled.
            observable = observable.share();
            urlTasks.put(url, observable);
            return observable;
        } else {
            if (isPromote) {
                // Promotion only reorders the waiting deque. A running or unknown URL is left as
                // it is.
                dispatcher.promoteTask(url);
            }
            return existing;
        }
    }


    private void onDownloadComplete(@NonNull String url) throws Exception {
        urlTasks.remove(url);
        KLog.info("Downloader", "URL %s Download Complete", url);
    }

    private void onDownloadError(@NonNull String url, Throwable throwable) throws Exception {
        urlTasks.remove(url);
    }

    private void onDownloadCanceled(@NonNull String url) throws Exception {
        KLog.info("Downloader", "URL %s Download Task Canceled!", url);
        urlTasks.remove(url);
    }

    public void startDownload(String url, String filePath) {
        // Fire-and-forget: the Disposable is dropped, so the download runs until it ends and its
        // results are only logged.
        download(url, filePath).subscribe(DownloadManager2::logNext, DownloadManager2::logError);
    }

    private static void logNext(DownloadProgress next) throws Exception {
        KLog.debug("Downloader", "onNext" + next);
    }

    private static void logError(Throwable throwable) throws Exception {
        KLog.debug("Downloader", "throwable" + throwable);
    }

    static void setMaxDownloadCount(int maxCount) {
        // Values below 1 are ignored, so the dispatcher can always start work.
        if (maxCount < 1) {
            return;
        }
        DownloadManager2.maxCount = maxCount;
        // Before the first getInstance call only the static value is set; the constructor applies
        // it later.
        if (instance != null) {
            instance.dispatcher.setMaxCount(maxCount);
        }
    }

    public static DownloadManager2 getInstance() {
        // The instance is created on the first call.
        if(instance == null){
            instance = new DownloadManager2();
        }
        return instance;
    }

}
