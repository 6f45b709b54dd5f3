/*
 * Download API keyed by URL. Callers add a task from a VideoEntity, then pause, resume or delete
 * it, query byte counts and history, and attach or detach a DownloadListener2 for status events.
 */
package tv.mango.download.api;

import android.content.Context;

import java.util.List;

import tv.mango.download.entity.DownloadEntity;
import tv.mango.download.entity.VideoEntity;
import tv.mango.download.listener.DownloadListener2;

public interface IDownloadService {

    //设置下载状态监听
    void setDownloadStatusListener(String downloadUrl, DownloadListener2 listener);

    /**
     * Detaches the status listener for url.
     */
    void destory(String url);

    /**
     * 新增下载任务
     */
    boolean addDownloadTask(VideoEntity videoEntity);

    void deleteDownload(String downloadUrl);

    void getLocalFilePath(String downloadUrl);

    void pauseOrResumeDownload(String downloadUrl);

    long getCurrentBytes(String downloadUrl);

    long getTotalBytes(String downloadUrl);

    List<DownloadEntity> getDownloadList();

    DownloadEntity getDownloadItemByUrl(String url);

    void startKeepService(Context context);
}
