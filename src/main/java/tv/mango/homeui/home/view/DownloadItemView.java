/*
 * Shows one DownloadEntity as a list row and drives it through the download and play services.
 * setDownloadEntity fills the title, thumbnail and a reset progress bar. onAttachedToWindow
 * registers a status listener for entities with status 0, and each callback switches the row to a
 * waiting, downloading, paused, error or completed look and may send a stats event.
 * onDetachedFromWindow, and rebinding to another url while attached, call destory for the old url.
 * Status 1 counts as finished: a click then plays the local file, while otherwise the row toggles
 * pause and resume and the play button plays from the url. Deletion goes through a confirm dialog
 * and then notifies DeleteListener.
 */
package tv.mango.homeui.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

import tv.athena.core.service.ServiceManager;
import tv.mango.basesdk.api.util.GlideImageLoader;
import tv.mango.download.api.IDownloadService;
import tv.mango.download.entity.DownloadEntity;
import tv.mango.download.listener.DownloadListener2;
import tv.mango.homeui.R;
import tv.mango.homeui.home.report.StatsReporter;
import tv.mango.homeui.home.view.dialog.ConfirmDialog;
import tv.mango.play.kpi.IPlayService;
import tv.mango.play.kpi.VideoType;

public class DownloadItemView extends RelativeLayout {
    private ImageView thumbView;
    private ImageView playButton;
    private TextView titleView;
    private ImageView pausedIcon;
    private TextView progressText;
    private TextView sizeView;
    private ImageView deleteButton;
    private ProgressBar progressBar;

    private Context context;

    /**
     * Null until setDownloadEntity receives a non-null entity. The click handlers dereference it
     * without a check, so a view must be bound before it can be clicked.
     */
    private DownloadEntity entity;
    /**
     * Shared by the row click and the play button, so a click on either one within 500 ms of the
     * last click on the other is also ignored.
     */
    private long lastClickTime;

    /**
     * Optional. Deleting works without it, but the owner is then not told.
     */
    private DeleteListener deleteListener;

    public DownloadItemView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public DownloadItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Called for any bound entity whatever its status, including completed ones that never
        // registered a listener.
        if (entity != null) {
            ServiceManager.getService(IDownloadService.class).destory(entity.getUrl());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration happens only here, so an entity set while the view is already attached gets
        // no listener until the view is attached again.
        if (entity != null && entity.getStatus() == 0) {
            ServiceManager.getService(IDownloadService.class).setDownloadStatusListener(entity.getUrl(), new DownloadListener2() {
                @Override
                public void onComplete(long fileSize) {
                    // Marks the entity finished and stores the final size before showCompleted,
                    // which reads getTotalBytes for the size label.
                    entity.setStatus(1);
                    entity.setTotalBytes(fileSize);
                    showCompleted();

                    // Sent after the UI switch. It hashes the whole local file on whatever thread
                    // delivers this callback.
                    StatsReporter.reportDownloadComplete(new File(entity.getLocalPath()), entity.getUrl(), entity.getTitle(),
                            entity.getSourceUrl(), entity.getCreateTime(), entity.getTotalBytes(), entity.getMediaType());
                }

                @Override
                public void onProgress(long downloadedSize, long fileSize) {
                    showDownloading(downloadedSize, fileSize);
                }

                @Override
                public void onError() {
                    showError();

                    // The error is reported as a progress event, carrying the service's current
                    // and total byte counts at the moment of failure.
                    long downloadedSize = ServiceManager.getService(IDownloadService.class).getCurrentBytes(entity.getUrl());
                    long fileSize = ServiceManager.getService(IDownloadService.class).getTotalBytes(entity.getUrl());
                    StatsReporter.reportDownloadProgress(entity.getUrl(), entity.getSourceUrl(), entity.getTitle(), fileSize, downloadedSize);
                }

                @Override
                public void onStart() {
                    showWaiting();
                }

                @Override
                public void onStop(boolean isSuspended) {
                    showPaused();
                    if (isSuspended) {
                        // The open event is sent only when the stop is reported as a suspension.
                        StatsReporter.reportOpen(entity.getUrl(), entity.getTitle(), entity.getSourceUrl());
                    }
                }
            });
        }
    }

    private void initViews() {
        this.lastClickTime = 0L;
        // Inflating with this as root attaches the layout's children directly to this view, so the
        // findViewById lookups below resolve within it.
        LayoutInflater.from(getContext()).inflate(R.layout.item_my_download, this);
        this.thumbView = findViewById(R.id.tv_download_video_image);
        this.playButton = findViewById(R.id.tv_download_video_play);
        this.titleView = findViewById(R.id.tv_download_video_name);
        this.sizeView = findViewById(R.id.view_download_size);
        this.progressText = findViewById(R.id.view_download_progress_size);
        this.deleteButton = findViewById(R.id.view_download_delete);
        this.progressBar = findViewById(R.id.view_download_progressbar);
        this.pausedIcon = findViewById(R.id.view_download_paused);
        this.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteConfirm();
            }
        });
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignore clicks that follow the previous one within 500 ms.
                long now = System.currentTimeMillis();
                // lastClickTime is also updated on an ignored click, so a steady run of quick
                // clicks stays ignored. For clicks at 0, 400 and 800 ms, only the first acts,
                // because 800 - 400 is still under 500.
                if (now - lastClickTime < 500) {
                    lastClickTime = now;
                    return;
                }
                lastClickTime = now;
                // Finished downloads play the local file as OFFLINE. Any other status asks the
                // service to pause or resume the download.
                if (entity.getStatus() == 1) {
                    ServiceManager.getService(IPlayService.class).playVideo(context, entity.getLocalPath(), entity.getTitle(), VideoType.OFFLINE);
                } else {
                    ServiceManager.getService(IDownloadService.class).pauseOrResumeDownload(entity.getUrl());
                }
            }
        });


        this.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long now = System.currentTimeMillis();
                if (now - lastClickTime < 500) {
                    lastClickTime = now;
                    return;
                }
                lastClickTime = now;
                // Unlike the row click, the play button never pauses. An unfinished download is
                // played from its url as DOWNLOADING.
                if (entity.getStatus() == 1) {
                    ServiceManager.getService(IPlayService.class).playVideo(context, entity.getLocalPath(), entity.getTitle(), VideoType.OFFLINE);
                } else {
                    ServiceManager.getService(IPlayService.class).playVideo(context, entity.getUrl(), entity.getTitle(), VideoType.DOWNLOADING);
                }
            }
        });
    }

    public void setOnDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    private void showDeleteConfirm() {
        // Without a bound entity no dialog opens.
        if (entity != null) {
            final ConfirmDialog dialog = new ConfirmDialog(getContext());
            dialog.setContent(context.getResources().getString(R.string.download_determine_delete))
                    .setCancelButton(context.getResources().getString(R.string.download_determine_cancel), null)
                    .setConfirmButton(context.getResources().getString(R.string.download_determine_sure), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Only finished downloads are reported, and the MD5 is computed before
                            // deleteDownload is called.
                            if (entity.getStatus() == 1) {
                                StatsReporter.reportDownloadDelete(new File(entity.getLocalPath()), entity.getUrl(), entity.getTitle(), entity.getSourceUrl());
                            }
                            ServiceManager.getService(IDownloadService.class).deleteDownload(entity.getUrl());
                            if (deleteListener != null) {
                                // The listener runs after deleteDownload has been requested, so
                                // the adapter's delayed reload comes after the delete call.
                                deleteListener.onDelete();
                            }
                            dialog.dismiss();
                        }
                    });
            dialog.show();
        }
    }

    public void setDownloadEntity(DownloadEntity entity) {
        // A null entity is ignored, and the row keeps showing whatever it had.
        if (entity != null) {
            // A row rebound to another download while attached releases the earlier one's
            // callbacks, which would otherwise repaint the row and change the new entity.
            if (this.entity != null && isAttachedToWindow() && !TextUtils.equals(this.entity.getUrl(), entity.getUrl())) {
                ServiceManager.getService(IDownloadService.class).destory(this.entity.getUrl());
            }
            this.entity = entity;
            GlideImageLoader.loadImage(this.thumbView, entity.getThumb());
            this.titleView.setText(entity.getTitle());
            this.progressText.setVisibility(View.VISIBLE);
            this.progressBar.setVisibility(View.VISIBLE);
            // The reset to 0 lets showPaused recompute the bar for the newly bound entity instead
            // of keeping the old value.
            this.progressBar.setProgress(0);
            this.sizeView.setVisibility(View.GONE);
            if (this.entity.getStatus() == 1) {
                showCompleted();
            }
        }
    }

    public void showWaiting() {
        // Sizes are read from the service by url, not from the entity.
        long currentSize = ServiceManager.getService(IDownloadService.class).getCurrentBytes(this.entity.getUrl());
        long fileSize = ServiceManager.getService(IDownloadService.class).getTotalBytes(this.entity.getUrl());
        this.progressText.setVisibility(View.VISIBLE);
        this.progressBar.setVisibility(View.VISIBLE);
        this.pausedIcon.setVisibility(View.GONE);
        this.progressText.setTextColor(getContext().getResources().getColor(R.color.txt_light));
        // A total of zero or less means the size is not known yet, so the text without numbers is
        // shown.
        if (fileSize <= 0) {
            this.progressText.setText(getContext().getResources().getString(R.string.download_waiting_no_size));
        } else {
            this.progressText.setText(String.format(getContext().getResources().getString(R.string.download_waiting), "" + toMegabytes(currentSize), "" + toMegabytes(fileSize)));
        }
        updateProgress(currentSize, fileSize);
    }

    public void showError() {
        long currentSize = ServiceManager.getService(IDownloadService.class).getCurrentBytes(this.entity.getUrl());
        long fileSize = ServiceManager.getService(IDownloadService.class).getTotalBytes(this.entity.getUrl());
        this.progressText.setVisibility(View.VISIBLE);
        this.progressBar.setVisibility(View.VISIBLE);
        this.pausedIcon.setVisibility(View.GONE);
        this.progressText.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
        // Unlike waiting and paused, the sizes are formatted even when the total is unknown, in
        // which case they show as 0.0.
        this.progressText.setText(String.format(getContext().getResources().getString(R.string.download_error), "" + toMegabytes(currentSize), "" + toMegabytes(fileSize)));
    }

    public void showPaused() {
        long currentSize = ServiceManager.getService(IDownloadService.class).getCurrentBytes(this.entity.getUrl());
        long fileSize = ServiceManager.getService(IDownloadService.class).getTotalBytes(this.entity.getUrl());
        this.progressText.setVisibility(View.VISIBLE);
        this.progressBar.setVisibility(View.VISIBLE);
        this.progressText.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
        this.pausedIcon.setVisibility(View.VISIBLE);
        if (fileSize <= 0) {
            this.progressText.setText(getContext().getResources().getString(R.string.download_suspended_no_size));
        } else {
            this.progressText.setText(String.format(getContext().getResources().getString(R.string.download_suspended), "" + toMegabytes(currentSize), "" + toMegabytes(fileSize)));
        }
        // The bar is filled only when it is still at 0, which keeps the last value set by
        // showDownloading.
        if (this.progressBar.getProgress() == 0) {
            updateProgress(currentSize, fileSize);
        }
    }

    public void showCompleted() {
        this.progressBar.setVisibility(View.GONE);
        this.progressBar.setProgress(0);
        this.sizeView.setVisibility(View.VISIBLE);
        this.deleteButton.setVisibility(View.VISIBLE);
        this.progressText.setVisibility(View.GONE);
        this.pausedIcon.setVisibility(View.GONE);
        // For example, a total of 1,100,000 bytes shows as "1.0M".
        this.sizeView.setText(toMegabytes(entity.getTotalBytes()) + "M");
    }

    public void showDownloading(long downloadedSize, long fileSize) {
        this.progressText.setVisibility(View.VISIBLE);
        this.progressBar.setVisibility(View.VISIBLE);
        this.sizeView.setVisibility(View.GONE);
        this.pausedIcon.setVisibility(View.GONE);
        this.progressText.setText(String.format(getContext().getResources().getString(R.string.downloading), "" + toMegabytes(downloadedSize), "" + toMegabytes(fileSize)));
        this.progressText.setTextColor(getContext().getResources().getColor(R.color.txt_light));
        updateProgress(downloadedSize, fileSize);
    }

    /**
     * Integer percent with the result clamped to 0 to 100. For example, 52,428,800 of 104,857,600
     * bytes gives 50, and a total of zero or less leaves the bar at 0.
     */
    public void updateProgress(long downloadedSize, long fileSize) {
        int progressPercent = 0;
        if (fileSize > 0) {
            progressPercent = (int) ((100 * downloadedSize) / fileSize);
            if (progressPercent > 100) {
                progressPercent = 100;
            } else if (progressPercent < 0) {
                progressPercent = 0;
            }
        }
        this.progressBar.setProgress(progressPercent);
    }

    private float toMegabytes(long bytes) {
        // bytes / 1024 is integer division. The result is divided by 1024 and rounded half-up
        // to one decimal. For example, 1,100,000 bytes gives 1074 / 1024 = 1.0488, shown
        // as 1.0.
        return new BigDecimal(((float) (bytes / 1024)) / 1024.0f).setScale(1, RoundingMode.HALF_UP).floatValue();
    }

    /**
     * Fired from the confirm button once deleteDownload has been requested, before the dialog is
     * dismissed.
     */
    public interface DeleteListener {
        void onDelete();
    }
}
