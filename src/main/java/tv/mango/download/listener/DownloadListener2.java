/*
 * Status callbacks a download task sends, with byte counts from okdownload.
 */
package tv.mango.download.listener;

public interface DownloadListener2 {

    void onStart();

    void onStop(boolean isCanceled);

    void onComplete(long totalBytes);

    void onProgress(long currentOffset, long totalBytes);

    void onError();

}
