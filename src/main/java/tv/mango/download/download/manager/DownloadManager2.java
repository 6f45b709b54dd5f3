/*
 * Tracks live downloads as a map from URL to VideoDownloadTask and keeps that map in step with the
 * stored download history. init must run first, because it stores the Application and creates the
 * map that most methods read. addTask starts and records a new task. setStatusListener reuses a
 * tracked task or rebuilds one from history. Tasks leave the map when they complete or are
 * deleted, and byte counts come from live tasks only.
 */
package tv.mango.download.download.manager;

import android.app.Application;
import android.view.Gravity;

import com.liulishuo.okdownload.core.dispatcher.DownloadDispatcher;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.athena.util.log.Logger;
import tv.mango.download.R;
import tv.mango.download.app.AppHolder;
import tv.mango.download.download.db.tables.JDownloadHistoryItem;
import tv.mango.download.entity.DownloadEntity;
import tv.mango.download.entity.VideoEntity;
import tv.mango.download.listener.DownloadListener2;
import tv.mango.download.util.StringUtil;

public class DownloadManager2 {

    /**
     * Created lazily on the first getInstance call and then reused.
     */
    private static DownloadManager2 instance;

    /**
     * Set once the okdownload dispatcher has been limited to three parallel downloads. It is
     * checked by both setStatusListener and addTask, whichever runs first.
     */
    private boolean dispatcherConfigured;

    public static DownloadManager2 getInstance() {
        if (instance == null) {
            instance = new DownloadManager2();
        }
        return instance;
    }

    /**
     * Null until init runs; holds one task per download URL.
     */
    private Map<String, VideoDownloadTask> tasks;

    public void init(Application application) {
        AppHolder.application = application;
        tasks = new HashMap<>();
    }

    public void setStatusListener(String url, DownloadListener2 listener) {
        if (!dispatcherConfigured) {
            DownloadDispatcher.setMaxParallelRunningCount(3);
            dispatcherConfigured = true;
        }
        VideoDownloadTask task = null;
        if (tasks.containsKey(url)) {
            task = tasks.get(url);
        } else {
            // An unknown URL is looked up in history. If no unfinished row matches, restoreTask
            // returns null and the listener is kept nowhere.
            task = restoreTask(url);
        }
        if (task != null) {
            task.setListener(listener);
        }
    }

    /**
     * Rebuilds and starts a task for url from history. It skips rows without a URL and rows with
     * status 1, the value taskEnd writes on completion. If several rows match, each one starts a
     * task, and the last stays in the map and is returned.
     */
    public VideoDownloadTask restoreTask(String url) {
        VideoDownloadTask task = null;
        List<DownloadEntity> items = JDownloadHistoryItem.getDownloadList();
        for (DownloadEntity item : items) {
            if (item.getUrl() == null) {
                continue;
            }
            if (item.getStatus() == 1) {
                continue;
            }
            if (item.getUrl().equals(url)) {
                VideoEntity videoEntity = new VideoEntity();
                videoEntity.setMediaId(item.getMediaId());
                videoEntity.setMediaType(item.getMediaType());
                videoEntity.setThumb(item.getThumb());
                videoEntity.setTitle(item.getTitle());
                videoEntity.setUrl(item.getUrl());
                task = new VideoDownloadTask(videoEntity.getUrl());
                task.start(videoEntity);
                tasks.put(videoEntity.getUrl(), task);
            }
        }
        return task;
    }

    public boolean addTask(VideoEntity videoEntity) {
        if (!dispatcherConfigured) {
            DownloadDispatcher.setMaxParallelRunningCount(3);
            dispatcherConfigured = true;
        }
        if (isDuplicate(videoEntity)) {
            Logger.show(AppHolder.application.getResources().getString(R.string.task_exist), Gravity.BOTTOM, 0, 100);
            return false;
        }
        VideoDownloadTask task = new VideoDownloadTask(videoEntity.getUrl());
        task.startNewDownload(videoEntity);
        tasks.put(videoEntity.getUrl(), task);
        Logger.show(AppHolder.application.getResources().getString(R.string.task_added), Gravity.BOTTOM, 0, 100);
        return true;
    }

    /**
     * A duplicate is any history row with the same media id, finished or not, or a live task for
     * the same URL.
     */
    private boolean isDuplicate(VideoEntity videoEntity) {
        List<DownloadEntity> items = JDownloadHistoryItem.getDownloadList();
        for (DownloadEntity item : items) {
            if (StringUtil.isEqual(item.getMediaId(), videoEntity.getMediaId())) {
                return true;
            }
        }
        if (tasks.containsKey(videoEntity.getUrl())) {
            return true;
        }
        return false;
    }

    /**
     * Untracked URLs are ignored, so a finished or unrestored download cannot be resumed here.
     */
    public void pauseOrResume(String url) {
        if (tasks.containsKey(url)) {
            VideoDownloadTask task = tasks.get(url);
            if (task != null) {
                task.pauseOrResume();
            }
        }
    }

    public List<DownloadEntity> getDownloadList() {
        return JDownloadHistoryItem.getDownloadList();
    }

    public DownloadEntity getDownloadItem(String url) {
        return JDownloadHistoryItem.getDownloadItem(url);
    }

    /**
     * A live task removes its own file. Without one, the file at the stored localPath is deleted
     * directly. The history row, when there is one, is deleted either way.
     */
    public void deleteDownload(String url) {
        // Read before the task is deleted so the row can still be removed afterwards.
        JDownloadHistoryItem item = JDownloadHistoryItem.info(url);
        if (tasks.containsKey(url)) {
            VideoDownloadTask task = tasks.get(url);
            if (task != null) {
                task.delete();
            }
            tasks.remove(url);
        } else if (item != null) {
            File file = new File(item.localPath);
            if (file.exists()) {
                file.delete();
            }
        }
        if (item != null) {
            JDownloadHistoryItem.delete(item);
        }
    }

    public void removeTask(String url) {
        tasks.remove(url);
    }

    /**
     * The task keeps downloading and stays in the map. Only its listener is cleared, so events are
     * dropped until setStatusListener attaches another.
     */
    public void release(String url) {
        if (tasks.containsKey(url)) {
            VideoDownloadTask task = tasks.get(url);
            if (task != null) {
                task.clearListener();
            }
        }
    }

    /**
     * Once a task finishes and leaves the map, this returns 0 even though the file remains.
     */
    public long getCurrentBytes(String url) {
        if (tasks.containsKey(url)) {
            VideoDownloadTask task = tasks.get(url);
            if (task != null) {
                return task.getCurrentBytes();
            }
        }
        return 0;
    }

    public long getTotalBytes(String url) {
        if (tasks.containsKey(url)) {
            VideoDownloadTask task = tasks.get(url);
            if (task != null) {
                return task.getTotalBytes();
            }
        }
        return 0;
    }

    public String getLocalFilePath(String url) {
        return null;
    }
}
