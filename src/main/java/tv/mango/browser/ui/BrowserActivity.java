/*
 * Hosts an in-app web browser built on H5WebView, with a URL bar, history buttons, HTML5 video
 * fullscreen and a video download flow. A URL and category passed as intent extras start the first
 * load; otherwise the URL bar takes focus and the keyboard opens. Each visited URL goes from the
 * web view client to the view model, and the view model's LiveData drive the rest: download button
 * visibility, JS injection, the loading dialog, parse errors and parsed video lists. The download
 * button asks the page script for video info, and the parsed model arrives in onVideoParsed, which
 * filters it and opens DownloadListDialog. Fullscreen state is shared between the chrome client
 * and exitFullscreen through customView, customViewCallback, fullscreenContainer,
 * fullscreenVideoView and the fullscreen flag. The download-complete receiver registered in
 * onCreate is unregistered in onDestroy.
 */
package tv.mango.browser.ui;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import tv.athena.core.service.ServiceManager;
import tv.athena.klog.api.KLog;
import tv.mango.basesdk.kpi.basecomponent.MangoBaseActivity;
import tv.mango.browser.R;
import tv.mango.browser.adapter.AutocompleteAdapter;
import tv.mango.browser.adapter.FullscreenHolder;
import tv.mango.browser.adapter.LoadingDialog2;
import tv.mango.browser.dialog.DownloadListDialog;
import tv.mango.browser.entity.VideoDataModel;
import tv.mango.browser.entity.VideoFileInfo;
import tv.mango.browser.jsbrige.DefaultBridgeHandler;
import tv.mango.browser.jsbrige.H5ChromeClient;
import tv.mango.browser.jsbrige.H5WebView;
import tv.mango.browser.jsbrige.H5WebViewClient;
import tv.mango.browser.others.DownloadCompleteReceiver;
import tv.mango.browser.utils.EnumDownVideoType;
import tv.mango.browser.utils.EnumWebType;
import tv.mango.browser.viewmodel.BrowserViewModel;
import tv.mango.browser.widgets.BezierAnim;
import tv.mango.homeui.kpi.IHomeNavigator;

public class BrowserActivity extends MangoBaseActivity {
    /**
     * VideoView found as the focused child of a fullscreen custom view; its error and completion
     * listeners are set on entry and removed, with the reference, in exitFullscreen.
     */
    private VideoView fullscreenVideoView = null;
    /**
     * Non-null only while the in-app fullscreen branch is showing a custom view; it guards against
     * a second show and lets onHideCustomView know there is something to exit.
     */
    private View customView;
    private FrameLayout fullscreenContainer;
    /**
     * WebView's callback for the current custom view; exitFullscreen calls it once and then nulls
     * it, so a repeated exit does not report the hide twice.
     */
    private WebChromeClient.CustomViewCallback customViewCallback = null;
    /**
     * Holds only the most recent JS-injection timer; a new injection overwrites it, and onDestroy
     * disposes whichever one is held.
     */
    private Disposable injectTimer;
    /**
     * Written only through setFullscreen; onKeyDown reads it to make Back leave fullscreen instead
     * of navigating.
     */
    private boolean fullscreen = false;
    protected InputMethodManager inputMethodManager;
    private BezierAnim bezierAnim;
    LoadingDialog2 loadingDialog;
    private BrowserViewModel viewModel;
    DownloadCompleteReceiver downloadCompleteReceiver;

    private ProgressBar progressBar;

    private LayoutInflater layoutInflater;

    /**
     * Adds the URL and CATEGORY extras only when non-empty, so initViews takes its no-URL branch
     * when the url argument is null or empty.
     */
    public static void start(Context context, String url, String domain) {
        Intent intent = new Intent(context, BrowserActivity.class);
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra("URL", url);
        }
        if (!TextUtils.isEmpty(domain)) {
            intent.putExtra("CATEGORY", domain);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browser_activity);
        // The view model is scoped to this activity, so it survives configuration changes such as
        // the landscape switch made in fullscreen.
        viewModel = ViewModelProviders.of(this).get(BrowserViewModel.class);
        downloadCompleteReceiver = new DownloadCompleteReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(downloadCompleteReceiver, intentFilter);
        // Order matters: initViews reads viewModel (bridges, web type), so the view model must
        // exist first, and the observers call into views, so the views must be bound before
        // observeViewModel runs.
        initViews();
        observeViewModel();
    }

    private ImageButton homeButton, previousButton, nextButton, refreshButton, downloadButton, downloadGoButton;
    private AutoCompleteTextView urlInput;
    private ImageView clearButton;
    private H5WebView webView;

    private void initViews() {
        bezierAnim = findViewById(R.id.browser_bezi);
        homeButton = findViewById(R.id.ib_home);
        previousButton = findViewById(R.id.ib_previous);
        nextButton = findViewById(R.id.ib_next);
        refreshButton = findViewById(R.id.ib_refresh);
        downloadButton = findViewById(R.id.btn_download);
        downloadGoButton = findViewById(R.id.ib_download_go);
        urlInput = findViewById(R.id.input_url);
        clearButton = findViewById(R.id.delectid);
        webView = findViewById(R.id.h5_wv);
        progressBar = findViewById(R.id.mprogressbar);
        // A threshold of 1 shows suggestions after the first typed character.
        urlInput.setThreshold(1);
        urlInput.requestFocus();
        // Stays invisible until the view model's visibility LiveData reports true.
        downloadButton.setVisibility(View.INVISIBLE);
        DefaultBridgeHandler handler = new DefaultBridgeHandler();
        // The page's JS bridge functions come from the view model and are registered before any
        // URL is loaded.
        handler.registerFunctions(viewModel.getJsBridges());
        webView.registerHandler(handler);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(historyClient);
        previousButton.setOnClickListener(v -> BrowserActivity.this.goBack(v));
        nextButton.setOnClickListener(v -> BrowserActivity.this.goForward(v));
        clearButton.setOnClickListener(v -> BrowserActivity.this.clearUrl(v));
        refreshButton.setOnClickListener(v -> BrowserActivity.this.refresh(v));
        downloadButton.setOnClickListener(v -> BrowserActivity.this.onDownloadClick(v));
        Intent intent = getIntent();
        String urlFromIntent = intent.getStringExtra("URL");
        String category = intent.getStringExtra("CATEGORY");
        // With a URL, it is shown as the hint, its category sets the web type, and it loads at
        // once; without one, the bar is focused and the keyboard is shown after a delay.
        if (!TextUtils.isEmpty(urlFromIntent) && urlFromIntent.length() >= 0) {
            urlInput.setHint(urlFromIntent);
            if (!TextUtils.isEmpty(category)) {
                viewModel.setWebType(EnumWebType.findTypeByValues(category));
            }
            webView.loadUrl(urlFromIntent);
            urlInput.clearFocus();
            refreshButton.setImageResource(R.drawable.igo);
        } else {
            refreshButton.setImageResource(R.drawable.browser_header_refresh_selector);
            urlInput.setFocusable(true);
            urlInput.requestFocus();
            showSoftKeyboard();
        }
        // Sets the clear button's starting state; afterTextChanged and the focus listener keep it
        // in step afterwards.
        if (TextUtils.isEmpty(urlInput.getText().toString())) {
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
        setupWebSettings();
        setupUrlInput();
    }

    /**
     * Forwards each history update to the view model, which drives download-button visibility and
     * JS injection; updates with an empty URL, or after onDestroy has nulled webView, are ignored.
     */
    private H5WebViewClient historyClient = new H5WebViewClient(webView) {

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            if (BrowserActivity.this.webView != null && !TextUtils.isEmpty(url)) {
                super.doUpdateVisitedHistory(view, url, isReload);
                viewModel.loadUrl(url);
                KLog.info("BrowserActivity", "doUpdateVisitedHistory====" + url);
            }
        }
    };

    private H5ChromeClient chromeClient = new H5ChromeClient(webView) {

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            super.onProgressChanged(webView, newProgress);
            // Treats 99 or above as finished and hides the bar. For example, 40 makes the bar
            // visible at 40, and 100 hides it.
            if (newProgress >= 99) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
        }

        @Nullable
        @Override
        public View getVideoLoadingProgressView() {
            try {
                BrowserActivity.this.webView.requestFocus();
            } catch (Exception e) {
                Log.e(BrowserActivity.class.getSimpleName(), e.getMessage());
            }
            if (layoutInflater == null) {
                layoutInflater = LayoutInflater.from(BrowserActivity.this);
            }
            return layoutInflater.inflate(R.layout.tube_loading, null);
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            // Exits only when a custom view is shown and its callback is still held, so a hide
            // that arrives after exitFullscreen has already run does nothing more.
            if (customView == null || customViewCallback == null) {
                return;
            }
            exitFullscreen();

        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            if (view == null)
                return;
            // Stored before the version branch so exitFullscreen can report the hide back to
            // WebView; while a custom view is shown, its own callback stays.
            if (customView == null) {
                customViewCallback = callback;
            }
            // On API 10 and below, reflection reads the VideoView's private mUri and hands it to
            // an external player through ACTION_VIEW; on API 11 and up, the view is shown in-app
            // over the whole window.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                FrameLayout frame = (FrameLayout) view;
                if (view instanceof FrameLayout && frame.getFocusedChild() instanceof VideoView) {
                    fullscreenVideoView = (VideoView) frame.getFocusedChild();
                    try {
                        Field field = VideoView.class.getDeclaredField("mUri");
                        field.setAccessible(true);
                        Uri uri = (Uri) field.get(fullscreenVideoView);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(uri, "video/*");
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // A second show request while a custom view is already up is refused by telling
                // the new callback that its view is hidden at once.
                if (customView != null && callback != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                // Entry steps: go landscape, wrap the view in a FullscreenHolder, add that over
                // the decor view at full size, keep the screen on, then hide the status bar with
                // setFullscreen.
                setLandscape();// 横屏
                customView = view;
                fullscreenContainer = new FullscreenHolder(BrowserActivity.this);
                fullscreenContainer.addView(customView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                FrameLayout decor = (FrameLayout) getWindow().getDecorView();
                decor.addView(fullscreenContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                customView.setKeepScreenOn(true);
                setFullscreen(true);
                if (view instanceof FrameLayout) {
                    // 通过fullscreenLayout的子view获取VideoView，设置监听器
                    FrameLayout frmLayout = (FrameLayout) view;
                    View focusedChild = frmLayout.getFocusedChild();
                    //当播放器从窗口模式到全屏的时候，在这里回调
                    if (focusedChild instanceof VideoView) {
                        // The completion listener lets the end of playback close fullscreen.
                        fullscreenVideoView = (VideoView) focusedChild;
                        fullscreenVideoView.setOnErrorListener(new FullscreenVideoListener());
                        fullscreenVideoView.setOnCompletionListener(new FullscreenVideoListener());
                    }

                }

                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
            } else {
                try {
                    Field field = Class.forName("android.webkit.HTML5VideoFullScreen$VideoSurfaceView").getDeclaredField("this$0");
                    field.setAccessible(true);
                    Object videoFullScreen = field.get(((FrameLayout) view).getFocusedChild());

                    field = field.getType().getSuperclass().getDeclaredField("mUri");
                    field.setAccessible(true);
                    Uri uri = (Uri) field.get(videoFullScreen);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "video/*");
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
            super.onShowCustomView(view, requestedOrientation, callback);
            // The requested orientation is ignored; after super, this delegates to the
            // two-argument overload, which always goes landscape on the in-app branch.
            onShowCustomView(view, callback);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Clears typed text so the page title shows as the hint, then syncs the back and
            // forward buttons with the new page.
            urlInput.setText("");
            urlInput.setHint(title); // 设置Title
            refreshButton.setImageResource(R.drawable.browser_header_refresh_selector);
            previousButton.setEnabled(BrowserActivity.this.webView.canGoBack());
            nextButton.setEnabled(BrowserActivity.this.webView.canGoForward());
        }

        // Completion of fullscreen playback closes fullscreen through onHideCustomView; onError
        // returns false, leaving the error unhandled so the player's default error handling runs.
        class FullscreenVideoListener implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
            @Override
            public void onCompletion(MediaPlayer mp) {
                onHideCustomView();
            }

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return false;
            }
        }

    };

    /**
     * The back button is disabled when there is no history left; forward is enabled when possible
     * but never disabled here.
     */
    private void goBack(View view) {
        if (webView != null && webView.canGoBack()) {
            previousButton.setEnabled(true);
            webView.goBack();
        } else {
            previousButton.setEnabled(false);
        }
        if (webView.canGoForward()) {
            nextButton.setEnabled(true);
        }
    }

    /**
     * Mirrors goBack: forward is disabled when there is no forward history, and back is only ever
     * enabled here.
     */
    private void goForward(View view) {
        if (webView != null && webView.canGoForward()) {
            nextButton.setEnabled(true);
            webView.goForward();
        } else {
            nextButton.setEnabled(false);
        }
        if (webView.canGoBack()) {
            previousButton.setEnabled(true);
        }
    }

    private void clearUrl(View view) {
        urlInput.setText("");
    }

    /**
     * The refresh button doubles as a go button; loadUrlFromInput reloads when the bar is empty
     * and loads the typed text otherwise.
     */
    private void refresh(View view) {
        loadUrlFromInput();
    }

    /**
     * Shows the loading dialog, records that the download came from the button, then asks the page
     * script for video info. onVideoParsed or onParseError dismisses the dialog when the view
     * model reports back; otherwise its timeout listener does.
     */
    private void onDownloadClick(View view) {
        showLoading();
        viewModel.setDownVideoType(EnumDownVideoType.TYPE_DownButton);
        viewModel.reportDownloadStart(webView.getUrl());
        webView.callJs("getVideoInfo", "");
    }

    /**
     * Maps screen density to default zoom: high, xhigh and TV densities use FAR, low uses CLOSE,
     * and medium and any other value, for example 480 dpi, use MEDIUM.
     */
    private void setupWebSettings() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int density = metrics.densityDpi;
        WebSettings settings = webView.getSettings();
        if (density == DisplayMetrics.DENSITY_HIGH) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (density == DisplayMetrics.DENSITY_MEDIUM) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (density == DisplayMetrics.DENSITY_LOW) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (density == DisplayMetrics.DENSITY_XHIGH) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (density == DisplayMetrics.DENSITY_TV) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else {
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }
        // Links the web view hands off as downloads go to the system DownloadManager: Wi-Fi only,
        // not over metered networks, notified on completion, saved under the public Downloads
        // folder with a name guessed from the URL, content disposition and MIME type.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setAllowedOverMetered(false);
                request.setVisibleInDownloadsUi(false);
                request.setAllowedOverRoaming(true);
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
                String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                downloadManager.enqueue(request);
            }
        });
    }


    /**
     * Looks up the home navigator service and opens its download screen from this activity.
     */
    public void goDownloadPage(View view) {
        IHomeNavigator navigator = ServiceManager.getService(IHomeNavigator.class);
        navigator.launchDownload(this);
    }

    /**
     * Clears history before finishing.
     */
    public void quitBrowser(View view) {
        webView.clearHistory();
        finish();
    }

    /**
     * Always marks the load as typed input. An empty bar reloads the current page, or opens a
     * fixed video search page if none is loaded. Text that matches WEB_URL or is a valid URL is
     * normalized by the view model and loaded. Anything else becomes an encoded video search
     * query, for example "cat videos" becomes q=cat%20videos.
     */
    private void loadUrlFromInput() {
        String url = urlInput.getText().toString();
        viewModel.setWebType(EnumWebType.TYPE_INPUTADDRESS);
        if (TextUtils.isEmpty(url)) {
            if (!TextUtils.isEmpty(webView.getUrl())) {
                webView.reload();
            } else {
                webView.loadUrl("https://www.google.com/videohp");
            }
        } else {
            if (Patterns.WEB_URL.matcher(url).matches() || URLUtil.isValidUrl(url)) {
                String normalizedUrl = viewModel.normalizeUrl(url);
                webView.loadUrl(normalizedUrl);
            } else { // 输入搜索框
                webView.loadUrl("https://www.google.com/search?tbm=vid&q=" + Uri.encode(url));
            }
        }
        urlInput.clearFocus();
        hideSoftKeyboard();
        webView.invalidate();
    }

    /**
     * Needs a model with a non-empty file list. The web view is paused while the dialog is open
     * and resumed when a download task starts or the dialog is dismissed. The page URL is set on
     * the model before it is serialized into the dialog's arguments.
     */
    private void showDownloadDialog(VideoDataModel model) {
        if (model == null) return;
        if (model.getFileInfoList() == null) return;
        if (model.getFileInfoList().size() <= 0) return;
        pauseWebView();
        DownloadListDialog dialog = new DownloadListDialog();
        Bundle argument = new Bundle();
        model.setPageUrl(webView.getUrl());
        argument.putSerializable("videoDataModel", model);
        dialog.setArguments(argument);
        dialog.show(getSupportFragmentManager(), dialog.getTag());
        dialog.setDownloadTaskListener(show -> BrowserActivity.this.showDownloadAnim(show));
        dialog.setOnDismissListener(() -> BrowserActivity.this.onDownloadDialogDismiss());
    }

    private void showDownloadAnim(boolean show) {
        resumeWebView();
        // Flies an image from the download button to the download-go button to show that a task
        // was added.
        bezierAnim.flyBetween(downloadButton, downloadGoButton, R.layout.movie_img_layout);
    }

    private void onDownloadDialogDismiss() {
        resumeWebView();
    }

    /**
     * The dialog is built once, with 8000L and a timeout listener that dismisses it, and reused
     * until dismissLoading drops it; showing is wrapped so a failure is only printed.
     */
    protected void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog2.show(this, 8000L, new LoadingDialog2.TimeoutListener() {
                @Override
                public void onTimeout(LoadingDialog2 loadingDialog) {
                    loadingDialog.dismiss();
                }
            });
            loadingDialog.setTitle(getString(R.string.loading));
            loadingDialog.setMessage(getString(R.string.waitingm_msg));
        }
        try {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nulling the field makes the next showLoading build a fresh dialog; if dismiss throws, the
     * old reference is kept.
     */
    private void dismissLoading() {
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
                loadingDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseWebView();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks page history first. In fullscreen it leaves fullscreen instead, leaving
        // history alone. With no history the default activity handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            if (fullscreen) {
                exitFullscreen();
                return true;
            } else {
                webView.goBack();
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stops any page load in progress as well as pausing, so pausing for a dialog or onPause
     * cancels a pending load.
     */
    private void pauseWebView() {
        if (webView != null) {
            webView.stopLoading();
            webView.onPause();
            webView.pauseTimers();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeWebView();

    }

    /**
     * Also resyncs the back and forward buttons, since history may have changed while paused.
     */
    private void resumeWebView() {
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
            previousButton.setEnabled(webView.canGoBack());
            nextButton.setEnabled(webView.canGoForward());
        }
    }

    @Override
    public void onDestroy() {
        // The web view is detached from its parent and torn down before super.onDestroy, then
        // nulled so later callbacks such as historyClient and pause/resume skip it.
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.setTag(null);
            webView.clearCache(false);
            webView.destroyDrawingCache();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
        // Cancels a pending injection so executeJs does not run on a destroyed, nulled web view.
        if (injectTimer != null) {
            injectTimer.dispose();
        }
        if (downloadCompleteReceiver != null) {
            unregisterReceiver(downloadCompleteReceiver);
        }
    }

    //全屏实现
    private void setFullscreen(boolean fullscreen) {
        // Records the flag read by onKeyDown and hides or restores the status bar to match.
        this.fullscreen = fullscreen;
        View decorView = getWindow().getDecorView();
        if (fullscreen) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    public void setLandscape() {
        // Requests landscape only if not already requested.
        if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    private void restoreOrientation() {
        // Switches only from landscape back to portrait; any other requested orientation is left
        // as it is.
        if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Reports the hide to WebView first, then undoes each entry step. On API 11 and up, customView
     * must be non-null here, which holds for both callers: onHideCustomView checks it, and the
     * fullscreen flag read by onKeyDown is set only after customView is assigned.
     */
    public void exitFullscreen() {
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            if (fullscreenVideoView != null) {
                fullscreenVideoView = null;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Undoes the entry steps in reverse: remove the holder from the decor view, release
            // keep-screen-on, restore the status bar, drop references and listeners, then go back
            // to portrait.
            FrameLayout decor = (FrameLayout) getWindow().getDecorView();
            if (decor != null) {
                decor.removeView(fullscreenContainer);
            }
            customView.setKeepScreenOn(false);
            setFullscreen(false);
            fullscreenContainer = null;
            customView = null;
            if (fullscreenVideoView != null) {
                fullscreenVideoView.setOnErrorListener(null);
                fullscreenVideoView.setOnCompletionListener(null);
                fullscreenVideoView = null;
            }
            restoreOrientation();
        }
    }

    private TextWatcher urlTextWatcher;

    /**
     * The suggestion adapter starts with no cursor; choosing a suggestion puts its URL column, not
     * its title, into the bar.
     */
    private void setupUrlInput() {
        String[] from = new String[]{"URL_SUGGESTION_TITLE", "URL_SUGGESTION_URL"};
        int[] to = new int[]{R.id.AutocompleteTitle, R.id.AutocompleteUrl};
        final AutocompleteAdapter adapter = new AutocompleteAdapter(BrowserActivity.this, R.layout.url_autocomplete_line, null, from, to);

        adapter.setCursorToStringConverter(new SimpleCursorAdapter.CursorToStringConverter() {
            @Override
            public CharSequence convertToString(Cursor cursor) {
                return cursor.getString(cursor.getColumnIndex("URL_SUGGESTION_URL"));
            }
        });

        urlInput.setAdapter(adapter);


        // Enter only hides the keyboard and is consumed; loading happens through the editor action
        // handler.
        urlInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If we've got an enter button
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
        // Any edit switches the refresh button to the go icon, and the clear button follows
        // whether the trimmed text is empty.
        urlTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                refreshButton.setImageResource(R.drawable.igo);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String url = urlInput.getText().toString().trim();
                if (!TextUtils.isEmpty(url) && url.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }
        };


        urlInput.addTextChangedListener(urlTextWatcher);
        urlInput.setOnEditorActionListener((v, actionId, event) -> BrowserActivity.this.onEditorAction(v, actionId, event));
        // Choosing a suggestion broadcasts a "search" action with the bar text as the url extra,
        // then finishes the activity; it finishes even when the text is empty.
        urlInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String url = urlInput.getText().toString();
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent();
                    intent.putExtra("url", url);
                    intent.setAction("search");
                    sendBroadcast(intent);
                }
                finish();
            }
        });
        // On focus, the bar fills with the current page URL, all selected so typing replaces it,
        // and the keyboard is toggled; on blur, the keyboard is hidden. The button shows the go
        // icon in both cases.
        urlInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (hasFocus) {
                    if (TextUtils.isEmpty(urlInput.getText().toString())) {
                        clearButton.setVisibility(View.GONE);
                    } else {
                        clearButton.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(webView.getUrl()) && webView.getUrl().length() > 0) {
                        urlInput.setText(webView.getUrl());
                        urlInput.setFocusableInTouchMode(true);
                        urlInput.requestFocus();
                        urlInput.setSelection(0, urlInput.getText().length());
                    }
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    try {
                        inputMethodManager.hideSoftInputFromWindow(urlInput.getWindowToken(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                refreshButton.setImageResource(R.drawable.igo);

            }
        });
        urlInput.setCompoundDrawablePadding(5);
    }

    /**
     * Go, Done and Search all load; other actions are left to the default handling.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH) {
            loadUrlFromInput();
            return true;
        } else {
            return false;
        }
    }

    public void showSoftKeyboard() {
        refreshButton.setImageResource(R.drawable.igo);
        // The keyboard is shown only after the delay, on the UI thread.
        urlInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) urlInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(urlInput, 0);
            }
        }, 598L);
    }

    public void hideSoftKeyboard() {
        // Does nothing if the views have not been bound yet.
        if (urlInput != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(urlInput.getWindowToken(), 0);
        }
    }

    @SuppressLint("RestrictedApi")
    private void observeViewModel() {
        viewModel.getVisibleLiveData().observe(this, visible -> BrowserActivity.this.updateDownloadButton(visible));
        viewModel.getVideoDataLiveData().observe(this, element -> BrowserActivity.this.onVideoParsed(element));
        viewModel.getJsUrlLiveData().observe(this, url -> BrowserActivity.this.injectJs(url));
        viewModel.getLoadingLiveData().observe(this, loading -> BrowserActivity.this.onLoadingChanged(loading));
        viewModel.getErrorLiveData().observe(this, msg -> BrowserActivity.this.onParseError(msg));
    }

    private void updateDownloadButton(Boolean visible) {
        KLog.debug("BrowserActivity", "downloadbutton show==" + visible);
        // Uses INVISIBLE rather than GONE, which keeps the button's space in the layout.
        downloadButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Always dismisses the loading dialog first. Entries whose isShow is false are removed before
     * the check; for example, three entries with one hidden open the dialog with two, and all
     * hidden shows the parse-failed toast.
     */
    private void onVideoParsed(VideoDataModel model) {
        dismissLoading();
        if (model == null) {
            Toast.makeText(this, getString(R.string.video_parse_failed), Toast.LENGTH_SHORT).show();
        } else {
            if (model.getFileInfoList() != null && model.getFileInfoList().size() > 0) {
                Iterator<VideoFileInfo> iterator = model.getFileInfoList().iterator();
                while (iterator.hasNext()) {
                    if (!iterator.next().isShow()) {
                        iterator.remove();
                    }
                }
            }
            if (model.getFileInfoList() != null && model.getFileInfoList().size() > 0) {
                showDownloadDialog(model);
            } else {
                Toast.makeText(this, getString(R.string.video_parse_failed), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The page script's destory function is called first, then a 100 ms timer, delivered on the
     * main thread, evaluates the new script and asks it for its type; empty URLs are ignored.
     */
    private void injectJs(String jsUrl) {
        if (!TextUtils.isEmpty(jsUrl)) {
            KLog.debug("BrowserActivity", "begin to inject js ==" + jsUrl);
            webView.callJs("destory", "");
            injectTimer = Observable.timer(100L, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(delay -> BrowserActivity.this.executeJs(jsUrl, delay));

        }
    }

    /**
     * Runs on the main thread through the timer's observeOn.
     */
    private void executeJs(String jsUrl, Long delay) throws Exception {
        webView.evaluateJs(jsUrl); // 加载js
        webView.callJs("getType", "");

    }

    /**
     * The loading LiveData can show or hide the same lazily built dialog that the download button
     * uses.
     */
    private void onLoadingChanged(Boolean visible) {
        if (visible) {
            showLoading();
        } else {
            dismissLoading();
        }
    }

    /**
     * Any parse error gets the same generic toast; the message is not shown, and toast failures
     * are only printed.
     */
    private void onParseError(String msg) {
        dismissLoading();
        try {
            Toast.makeText(this, R.string.video_parse_failed, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
