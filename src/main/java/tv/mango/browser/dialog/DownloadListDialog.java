/*
 * Dialog that shows a video's thumbnail, title and available files, and lets the user play one
 * online or queue it for download. The VideoDataModel arrives in the arguments under
 * "videoDataModel". VideoFileAdapter pre-selects a random file and reports it into selectedFile as
 * soon as the listener is set, and later row clicks replace it. Play and Save both need
 * selectedFile, report the action through the activity's BrowserViewModel, and then dismiss. Back
 * presses and outside touches are blocked, which leaves the close, Play and Save buttons to
 * dismiss it.
 */
package tv.mango.browser.dialog;

import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;

import tv.athena.core.service.ServiceManager;
import tv.mango.basesdk.api.util.GlideImageLoader;
import tv.mango.basesdk.api.util.MD5Utils;
import tv.mango.browser.R;
import tv.mango.browser.adapter.VideoFileAdapter;
import tv.mango.browser.entity.VideoDataModel;
import tv.mango.browser.entity.VideoFileInfo;
import tv.mango.browser.utils.MediaFormatUtils;
import tv.mango.browser.viewmodel.BrowserViewModel;
import tv.mango.download.api.IDownloadService;
import tv.mango.download.entity.VideoEntity;
import tv.mango.play.kpi.IPlayService;
import tv.mango.play.kpi.VideoType;

public class DownloadListDialog extends BaseDialog {

    public interface DownloadTaskListener {
        void addDownloadTask(boolean added);
    }

    VideoFileAdapter adapter;
    BrowserViewModel viewModel;
    private DownloadTaskListener downloadListener;
    private VideoDataModel videoData;
    private VideoFileInfo selectedFile;
    /**
     * Defaults to false. setCancelable only stores this value, and onViewCreated later applies it
     * to the Dialog.
     */
    private boolean cancelable = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setCancelable is overridden to store the field only, so this call does not change the
        // DialogFragment's own cancelable flag.
        setCancelable(cancelable);
    }

    public void setDownloadTaskListener(DownloadTaskListener listener) {
        this.downloadListener = listener;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ImageView imgThumb = findViewById(R.id.imgThum);
        TextView title = findViewById(R.id.txtTitle);
        ListView lvDownload = findViewById(R.id.lvDownload);
        LinearLayout btnPlay = findViewById(R.id.btnPlay);
        LinearLayout btnSave = findViewById(R.id.btnDownload);
        ImageButton close = findViewById(R.id.btnCancel);

        Bundle bundle = this.getArguments();
        // The code below requires videoData, so the dialog must be created with a non-empty bundle
        // holding a VideoDataModel under this key.
        if (bundle != null && !bundle.isEmpty()) {
            videoData = (VideoDataModel) bundle.get("videoDataModel");
        }

        adapter = new VideoFileAdapter(getContext(), videoData.getFileInfoList());

        lvDownload.setAdapter(adapter);
        // Setting the listener triggers the adapter's default random pick at once, so selectedFile
        // is already filled before any button press whenever the file list is non-empty.
        adapter.setOnItemSelectListener(new VideoFileAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelected(VideoFileInfo fileInfo) {
                if (fileInfo != null)
                    selectedFile = fileInfo;
            }
        });

        // 关闭
        close.setOnClickListener(v -> dismissOnClick(v));

        title.setText(videoData.getTitle());
        GlideImageLoader.loadImage(imgThumb, videoData.getDefaultImage());

        //播放
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // viewModel is assigned in initViews, which BaseDialog calls from
                // onActivityCreated after onViewCreated; it is first read here, at click time.
                if (selectedFile != null) {
                    ServiceManager.getService(IPlayService.class).playVideo(getActivity(), selectedFile.getUrl(), videoData
                            .getTitle(), VideoType.ONLINE);

                    //向服务器同步数据
                    try {
                        // Only UnsupportedEncodingException is caught, so the dialog still
                        // dismisses after an encoding failure; any other exception propagates.
                        viewModel.reportDownloadResult(videoData.getPageUrl(),
                                videoData.getTitle(),
                                selectedFile.getUrl());
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    dismiss();
                } else {
                    showToast(getString(R.string.no_selected));
                }
            }
        });

        //保存
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedFile != null) {
                    // The id goes into the download entity and must be unique per file;
                    // buildMediaId derives it.
                    String mediaId = buildMediaId(videoData, selectedFile);
                    VideoEntity entity = new VideoEntity();
                    entity.setUrl(selectedFile.getUrl());
                    //必须确保mediaId唯一
                    entity.setMediaId(mediaId);
                    entity.setSourceUrl(videoData.getPageUrl());
                    entity.setTitle(videoData.getTitle());
                    entity.setThumb(videoData.getDefaultImage());
                    entity.setMediaType("mp4");

                    ServiceManager.getService(IDownloadService.class).addDownloadTask(entity);

                    //向服务器同步数据
                    try {
                        // The size is passed through formatSizeKb and the duration through
                        // formatDurationMs. Any exception from reporting is printed and ignored,
                        // so the download listener and dismiss still run.
                        viewModel.reportVideoDownload(
                                videoData.getPageUrl(),
                                videoData.getTitle(),
                                selectedFile.getUrl(),
                                MediaFormatUtils.formatSizeKb(selectedFile.getSize()),
                                selectedFile.getTitle(),
                                MediaFormatUtils.formatDurationMs(selectedFile.getDuration()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (downloadListener != null)
                        downloadListener.addDownloadTask(true);
                    dismiss();
                } else {
                    showToast(getString(R.string.no_selected));
                }
            }
        });

        // Applies the stored flag to the Dialog itself. With the default false, touches outside
        // the dialog no longer close it.
        getDialog().setCancelable(cancelable);
        getDialog().setCanceledOnTouchOutside(cancelable);
        // Returning true for KEYCODE_BACK consumes both its down and up events, so Back never
        // closes the dialog; other keys fall through.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                //拦截返回键
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }


    private void dismissOnClick(View v) {
        dismiss();
    }

    /**
     * Returns "" if either argument is null. If the page URL contains "youtube" and a non-empty
     * video id is extracted, the hash input is that id plus the file title, so "abc" and "720p"
     * give "abc720p". Otherwise the input is the file's URL. The result of MD5Utils.getStringMD5
     * on that input is returned.
     */
    private String buildMediaId(VideoDataModel model, VideoFileInfo fileInfo) {
        if (model == null || fileInfo == null) {
            return "";
        }
        String mediaId = fileInfo.getUrl();
        if (model.getPageUrl().contains("youtube")) {
            String videoId = MediaFormatUtils.extractVideoId(model.getPageUrl());
            if (!TextUtils.isEmpty(videoId)) {
                mediaId = videoId + fileInfo.getTitle();
            }
        }
        return MD5Utils.getStringMD5(mediaId);
    }

    void showToast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    protected
    @NonNull
    int getLayoutResId() {
        return R.layout.download_list_dialog_fragment;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Scoped to the activity, so the dialog receives the activity's BrowserViewModel instance
        // rather than one of its own.
        viewModel = ViewModelProviders.of(getActivity()).get(BrowserViewModel.class);
    }

    @Override
    protected
    @NonNull
    WindowConfig createWindowConfig() {
        // Returning null makes BaseDialog.onCreate fall back to WindowConfig.createDefault, a
        // centred wrap-content window.
        return null;
    }
}
