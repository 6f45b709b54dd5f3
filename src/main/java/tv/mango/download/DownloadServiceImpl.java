/*
 * Implements IDownloadService by passing each call to the DownloadManager2 singleton, keyed by
 * download URL. It keeps no state of its own; the manager's task map and the history table hold
 * everything. startKeepService is the one call that goes to Android instead: it starts
 * DownloadKeepService and logs the start.
 */
package tv.mango.download;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import tv.athena.annotation.ServiceRegister;
import tv.athena.klog.api.KLog;
import tv.mango.download.api.IDownloadService;
import tv.mango.download.download.manager.DownloadManager2;
import tv.mango.download.entity.DownloadEntity;
import tv.mango.download.entity.VideoEntity;
import tv.mango.download.listener.DownloadListener2;
import tv.mango.download.wrapper.DownloadKeepService;

@ServiceRegister
public class DownloadServiceImpl implements IDownloadService {
    @Override
    public void setDownloadStatusListener(String url, DownloadListener2 listener) {
        DownloadManager2.getInstance().setStatusListener(url, listener);
    }

    @Override
    public void destory(String url) {
        // Only detaches the listener; the download itself keeps running.
        DownloadManager2.getInstance().release(url);
    }

    @Override
    public boolean addDownloadTask(VideoEntity videoEntity) {
        // False when the media id is already in history or the URL already has a live task.
        return DownloadManager2.getInstance().addTask(videoEntity);
    }

    @Override
    public void deleteDownload(String url) {
        DownloadManager2.getInstance().deleteDownload(url);
    }

    @Override
    public void getLocalFilePath(String url) {
        // The manager's return value is dropped, and this method gives the caller nothing.
        DownloadManager2.getInstance().getLocalFilePath(url);
    }

    @Override
    public void pauseOrResumeDownload(String url) {
        DownloadManager2.getInstance().pauseOrResume(url);
    }

    @Override
    public long getCurrentBytes(String url) {
        // Returns 0 for a URL with no live task, including downloads that have already finished.
        return DownloadManager2.getInstance().getCurrentBytes(url);
    }

    @Override
    public long getTotalBytes(String url) {
        return DownloadManager2.getInstance().getTotalBytes(url);
    }

    @Override
    public List<DownloadEntity> getDownloadList() {
        return DownloadManager2.getInstance().getDownloadList();
    }

    @Override
    public DownloadEntity getDownloadItemByUrl(String url) {
        return DownloadManager2.getInstance().getDownloadItem(url);
    }

    @Override
    public void startKeepService(Context context) {
        context.startService(new Intent(context, DownloadKeepService.class));
        KLog.log("DownloadService", "startService==", null, new Object[0]);
    }

}
