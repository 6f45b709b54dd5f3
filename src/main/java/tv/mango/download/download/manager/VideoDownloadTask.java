/*
 * Wraps one okdownload DownloadTask per URL and turns its callbacks into DownloadListener2 events.
 * startNewDownload builds and enqueues the task and saves a history row. start rebuilds the same
 * task for a restored entry and either re-attaches to a running download or enqueues it again. The
 * file name depends only on URL and media type, so both build the same target file. On completion,
 * taskEnd marks the row finished and finish notifies the listener and drops the task from
 * DownloadManager2.
 */
package tv.mango.download.download.manager;

import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.StatusUtil;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;

import java.io.File;

import tv.mango.basesdk.api.util.MD5Utils;
import tv.mango.download.download.db.tables.JDownloadHistoryItem;
import tv.mango.download.entity.DownloadEntity;
import tv.mango.download.entity.VideoEntity;
import tv.mango.download.listener.DownloadListener2;

/**
 * One download per URL, forwarding okdownload's DownloadListener1 events to a DownloadListener2.
 * task is null until start or startNewDownload runs.
 */
public class VideoDownloadTask extends DownloadListener1 {

    /**
     * May become null at any time, and the callbacks below check it before use.
     */
    private DownloadListener2 listener;
    private String url;
    private DownloadTask task;

    public VideoDownloadTask(String url) {
        this.url = url;
    }

    public void setListener(DownloadListener2 listener) {
        this.listener = listener;
        // Replays the current state at once, so a newly attached listener does not wait for the
        // next callback.
        notifyStatus();
    }

    /**
     * Maps okdownload's status to one listener call. COMPLETED finishes, RUNNING reports bytes so
     * far, PENDING reports a start, and IDLE or any other status reports a non-cancel stop. It
     * expects a listener to be set, which setListener has just done.
     */
    private void notifyStatus() {
        StatusUtil.Status status = StatusUtil.getStatus(task);
        if (status == StatusUtil.Status.COMPLETED) {
            finish();
        } else if (status == StatusUtil.Status.RUNNING) {
            listener.onProgress(getCurrentBytes(), getTotalBytes());
        } else if (status == StatusUtil.Status.PENDING) {
            listener.onStart();
        } else if (status == StatusUtil.Status.IDLE) {
            listener.onStop(false);
        } else {
            listener.onStop(false);
        }
    }

    public void start(VideoEntity videoEntity) {
        String saveDir = getDownloadDir();
        String fileName = buildFileName(videoEntity.getUrl(), videoEntity.getMediaType());

        // Progress callbacks come at least 30 ms apart, and each download uses a single
        // connection.
        task = new DownloadTask.Builder(videoEntity.getUrl(), saveDir, fileName)
                .setMinIntervalMillisCallbackProcess(30)
                .setConnectionCount(1)
                .build();

        // A download already running for the same URL and file gets this object as its listener
        // instead of being enqueued a second time.
        StatusUtil.Status status = StatusUtil.getStatus(task);
        if (status == StatusUtil.Status.RUNNING) {
            task.replaceListener(this);
        } else {
            task.enqueue(this);
        }
    }

    public void startNewDownload(VideoEntity videoEntity) {
        String saveDir = getDownloadDir();
        String fileName = buildFileName(videoEntity.getUrl(), videoEntity.getMediaType());

        task = new DownloadTask.Builder(videoEntity.getUrl(), saveDir, fileName)
                .setMinIntervalMillisCallbackProcess(30)
                .setConnectionCount(1)
                .build();

        task.enqueue(this);

        DownloadEntity downloadEntity = new DownloadEntity();

        downloadEntity.setMediaId(videoEntity.getMediaId());
        downloadEntity.setThumb(videoEntity.getThumb());
        downloadEntity.setUrl(videoEntity.getUrl());
        // An empty title falls back to "video_" followed by the URL's MD5 string.
        String title = TextUtils.isEmpty(videoEntity.getTitle()) ? "video_" + MD5Utils.getStringMD5(videoEntity.getUrl()) : videoEntity.getTitle();

        downloadEntity.setTitle(title);
        downloadEntity.setMediaType(videoEntity.getMediaType());
        // This is the path deleteDownload removes when no live task exists.
        downloadEntity.setLocalPath(saveDir + "/" + fileName);
        downloadEntity.setSourceUrl(videoEntity.getSourceUrl());
        downloadEntity.setCreateTime(System.currentTimeMillis());
        JDownloadHistoryItem item = JDownloadHistoryItem.info(downloadEntity);
        if (item != null) {
            JDownloadHistoryItem.save(item);
        }
    }

    /**
     * Clearing the listener first means the CANCELED end caused by cancel reaches nobody. Removing
     * the breakpoint leaves no resume data for this task id. start or startNewDownload must have
     * run before this.
     */
    public void delete() {
        clearListener();
        task.cancel();

        File file = task.getFile();
        if (file != null && file.exists()) {
            task.getFile().delete();
        }
        OkDownload.with().breakpointStore().remove(task.getId());
    }

    /**
     * RUNNING is canceled, which ends in taskEnd with CANCELED and onStop(true). IDLE or UNKNOWN
     * reports onStart and re-enqueues through the dispatcher. PENDING is taken off the queue, and
     * COMPLETED does nothing.
     */
    public void pauseOrResume() {
        StatusUtil.Status status = StatusUtil.getStatus(task);
        if (status == StatusUtil.Status.RUNNING) {
            task.cancel();
        } else if (status == StatusUtil.Status.IDLE) {
            if (listener != null) {
                listener.onStart();
            }
            OkDownload.with().downloadDispatcher().enqueue(task);
        } else if (status == StatusUtil.Status.UNKNOWN) {
            if (listener != null) {
                listener.onStart();
            }
            OkDownload.with().downloadDispatcher().enqueue(task);
        } else if (status == StatusUtil.Status.PENDING) {
            OkDownload.with().downloadDispatcher().cancel(task);
        }
    }

    /**
     * Uses the breakpoint's total offset, or the file's length when that is 0 or missing. Example:
     * no breakpoint and a 5,000-byte file give 5000.
     */
    public long getCurrentBytes() {
        long currentOffset = 0;

        BreakpointInfo breakpointInfo = OkDownload.with().breakpointStore().get(task.getId());
        if (breakpointInfo != null) {
            currentOffset = breakpointInfo.getTotalOffset();
        }

        if (currentOffset == 0) {
            File file = task.getFile();
            if (file != null) {
                currentOffset = file.length();
            }
        }
        return currentOffset;
    }

    /**
     * Returns 0 until okdownload has length info for the task.
     */
    public long getTotalBytes() {
        long totalLength = 0;
        BreakpointInfo breakpointInfo = task.getInfo();
        if (breakpointInfo != null) {
            totalLength = breakpointInfo.getTotalLength();
        }
        return totalLength;
    }

    public void clearListener() {
        listener = null;
    }

    @Override
    public void taskStart(@NonNull DownloadTask task, @NonNull Listener1Assist.Listener1Model info) {
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    public void retry(@NonNull DownloadTask task, @NonNull ResumeFailedCause cause) {

    }

    @Override
    public void connected(@NonNull DownloadTask task, int blockIndex, long currentOffset, long totalLength) {
    }

    /**
     * 正在下载
     */
    @Override
    public void progress(@NonNull DownloadTask task, long currentOffset, long totalLength) {
        // When the length is unknown (totalLength 0 or less), no progress is sent at all.
        if (listener != null && totalLength > 0) {
            listener.onProgress(currentOffset, totalLength);
        }
    }

    /**
     * 下载结束
     */
    @Override
    public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull Listener1Assist.Listener1Model info) {
        // Only COMPLETED touches history. Status 1 marks the row done so restoreTask skips it, and
        // totalBytes is read before finish removes the breakpoint. Causes other than COMPLETED,
        // CANCELED and ERROR send nothing.
        if (cause == EndCause.COMPLETED) {
            JDownloadHistoryItem item = JDownloadHistoryItem.info(url);
            if (item != null) {
                item.status = 1;
                item.totalBytes = getCurrentBytes();
                JDownloadHistoryItem.save(item);
            }
            finish();
        } else if (cause == EndCause.CANCELED) {
            if (listener != null) {
                listener.onStop(true);
            }
        } else if (cause == EndCause.ERROR) {
            if (listener != null) {
                listener.onError();
            }
        }
    }

    /**
     * Does nothing without a listener. A download that completes while detached stays in the
     * manager's map until a listener attaches and notifyStatus comes back here.
     */
    private void finish() {
        if (listener != null) {
            // After this block the manager no longer tracks url. task stays: when setListener
            // finds the task completed, okdownload's taskEnd is still on its way.
            listener.onComplete(getCurrentBytes());
            clearListener();
            OkDownload.with().breakpointStore().remove(task.getId());
            DownloadManager2.getInstance().removeTask(url);
        }
    }

    /**
     * Gives the URL's MD5, a dot and the media type, for example "<md5>.mp4" for mediaType "mp4".
     * Returns null when URLUtil rejects the URL.
     */
    public String buildFileName(String url, String mediaType) {
        String fileName = null;
        if (URLUtil.isValidUrl(url)) {
            fileName = MD5Utils.getStringMD5(url) + "." + mediaType;
        } else {
            return fileName;
        }
        return fileName;
    }

    public String getDownloadDir() {
        // A directory under external storage, created on first use. Returns null if it cannot be
        // created or the path is not a directory.
        File defaultFile = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath(), "/mango/downloads");
        if (!defaultFile.exists() && !defaultFile.mkdirs()) {
            return null;
        }
        if (defaultFile.exists() && defaultFile.isDirectory()) {
            return defaultFile.getPath();
        }
        return null;
    }


}
