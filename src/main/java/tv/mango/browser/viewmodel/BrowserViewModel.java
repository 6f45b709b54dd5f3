/*
 * Connects a web page's injected script bridges to the screen through LiveData, and sends Hiido
 * reports about page opens and downloads. loadUrl stores currentUrl and waits 200 ms on the main
 * thread before startMatch asks IVideoJsService which script fits the page; applyMatchInfo then
 * posts that script's path or hides the download control. The page calls the BridgeFunctions by
 * name; video info is parsed on an io thread, filtered to video entries and, when the page asks
 * for it, merged with fresh metadata from AggregationRepository before videoDataLiveData gets it.
 * currentUrl, webType and downVideoType are shared state read by every report built later.
 */
package tv.mango.browser.viewmodel;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import tv.athena.core.service.ServiceManager;
import tv.athena.klog.api.KLog;
import tv.mango.basesdk.api.util.HiidoReportBuilder;
import tv.mango.basesdk.api.viewmodel.BaseViewModel;
import tv.mango.basesdk.yyframework.taskexecutor.DispatchHandler;
import tv.mango.browser.aggregation.AggregationRepository;
import tv.mango.browser.entity.FreshVideoMetaModel;
import tv.mango.browser.entity.VideoDataModel;
import tv.mango.browser.entity.VideoFileInfo;
import tv.mango.browser.jsbrige.BridgeFunction;
import tv.mango.browser.utils.EnumDownVideoType;
import tv.mango.browser.utils.EnumWebResultType;
import tv.mango.browser.utils.EnumWebType;
import tv.mango.videojs.api.IVideoJsService;
import tv.mango.videojs.bean.UrlMatchInfo;

public class BrowserViewModel extends BaseViewModel {

    /**
     * Set to true when the page signals that video-info loading has started; nothing in this class
     * sets it back to false.
     */
    protected MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();
    protected MutableLiveData<String> errorLiveData = new MutableLiveData<>();
    /**
     * Turned false by a postType payload of 0, a null match or a match of type 1, and true by a
     * postType payload of 1.
     */
    protected MutableLiveData<Boolean> visibleLiveData = new MutableLiveData<>();
    /**
     * Receives null when the page's video info fails to parse, so observers must handle null as
     * the failure case.
     */
    protected MutableLiveData<VideoDataModel> videoDataLiveData = new MutableLiveData<>();
    protected MutableLiveData<String> jsUrlLiveData = new MutableLiveData<>();

    /**
     * Last non-empty URL given to loadUrl; the pending match and the bridge reports read it when
     * they run, not when they were scheduled.
     */
    private String currentUrl = "";

    private DispatchHandler mainHandler;
    /**
     * One shared Runnable instance, so removeCallbacks in loadUrl and onCleared can find and
     * cancel the task that is still waiting.
     */
    private Runnable matchTask = this::runPendingMatch;

    /**
     * Reads currentUrl at run time, so after several quick loadUrl calls only the latest URL is
     * matched; an empty URL starts nothing.
     */
    private void runPendingMatch() {
        if (!TextUtils.isEmpty(currentUrl)) {
            startMatch(currentUrl);
        }
    }

    /*网址来源。输入地址，和跳转地址*/

    private EnumWebType webType;

    /*页面加载的状态*/
    private EnumWebResultType webResultType;

    /*当前下载点击类型*/
    private EnumDownVideoType downVideoType;

    /**
     * Each bridge answers getName with the name the page's script calls it by; getJsBridges hands
     * all six out together.
     */
    private BridgeFunction logBridge;
    private BridgeFunction postTypeBridge;
    private BridgeFunction videoInfoBridge;
    private BridgeFunction loadStartBridge;
    private BridgeFunction loadFailedBridge;
    private BridgeFunction feedDownloadBridge;

    /**
     * Values compared against the postType payload; they are static and not final, so changing
     * them affects every instance.
     */
    public static int trueType = 1;
    public static int falseType = 0;
    /**
     * Held outside compositeDisposable so a newer match can cancel the previous one on its own.
     */
    Disposable matchSubscription;

    public BrowserViewModel(@NonNull Application application) {
        super(application);

        // Bound to the main looper, so matchTask and therefore startMatch run on the main thread.
        mainHandler = new DispatchHandler("dispathHandler", Looper.getMainLooper());
        // Defaults used by reports until a setter changes them.
        webType = EnumWebType.TYPE_INPUTADDRESS;
        webResultType = EnumWebResultType.TYPE_SUCCESS;
        downVideoType = EnumDownVideoType.TYPE_DownButton;

        logBridge = new BridgeFunction() {
            @Override
            public void handleData(String data) {
                KLog.info("BrowserActivity", "injectlog----------------" + data);
            }

            @Override
            public String getName() {
                return "log";
            }
        };

        postTypeBridge = new BridgeFunction() {
            @Override
            public void handleData(String data) {
                KLog.info("BrowserActivity", "inject postType----------------" + data);
                if (!TextUtils.isEmpty(data)) {
                    // A non-numeric payload makes parseInt throw; numbers other than falseType and
                    // trueType leave visibility unchanged.
                    int type = Integer.parseInt(data);
                    if (type == falseType) {
                        visibleLiveData.postValue(false);
                    } else if (type == trueType) {
                        visibleLiveData.postValue(true);
                    }
                }
            }

            @Override
            public String getName() {
                return "postType";
            }
        };

        videoInfoBridge = new BridgeFunction() {
            @Override
            public void handleData(String data) {
                if (!TextUtils.isEmpty(data)) {
                    KLog.info("BrowserActivity", "videoinfo===" + data);

                    // Observable.just already holds the string, so parsing is put inside map to
                    // run on the io scheduler; the result and any error are handled on the main
                    // thread.
                    compositeDisposable.add(Observable.just(data)
                            .map(value -> parseVideoInfo(value))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::applyVideoData, this::onVideoInfoError));
                }
            }

            // Keeps only entries whose type equals "video" in any case and marks them shown; for
            // types video, audio, VIDEO two entries stay. A null or empty list becomes an empty
            // list, and an entry with a null type throws, which reaches onVideoInfoError.
            private VideoDataModel parseVideoInfo(String value) throws Exception {
                Gson gson = new Gson();
                VideoDataModel videoDataModel = gson.fromJson(value, VideoDataModel.class);
                List<VideoFileInfo> list = videoDataModel.getFileInfoList();
                List<VideoFileInfo> videoList = new ArrayList<>();
                if (list != null && list.size() > 0) {
                    for (VideoFileInfo videoFileInfo : list) {
                        if (videoFileInfo.getType().equalsIgnoreCase("video")) {
                            videoFileInfo.setShow(true);
                            videoList.add(videoFileInfo);
                        }
                    }
                }
                videoDataModel.setFileInfoList(videoList);
                return videoDataModel;
            }

            // Reports the title first, then publishes. needFresh "true" in any case goes through
            // fetchFreshMeta; any other text, or an empty value, publishes the parsed model at
            // once.
            private void applyVideoData(VideoDataModel videoDataModel) throws Exception {
                if (videoDataModel != null) {
                    // Uses currentUrl as it is when the result arrives, which may already belong
                    // to a newer load.
                    reportDownloadTitle(currentUrl, videoDataModel.getTitle());
                    if (!TextUtils.isEmpty(videoDataModel.getNeedFresh())) {
                        if (Boolean.parseBoolean(videoDataModel.getNeedFresh())) {
                            fetchFreshMeta(videoDataModel);
                        } else {
                            // setValue is fine here because observeOn delivers this callback on
                            // the main thread.
                            videoDataLiveData.setValue(videoDataModel);
                        }
                    } else {
                        videoDataLiveData.setValue(videoDataModel);
                    }
                }
            }

            private void onVideoInfoError(Throwable throwable) throws Exception {
                KLog.error("BrowserViewModel", "js send videoinfo error", throwable);
                videoDataLiveData.setValue(null);
            }

            @Override
            public String getName() {
                return "onVideoInfoLoaded";
            }
        };

        loadStartBridge = new BridgeFunction() {
            @Override
            public void handleData(String data) {
                KLog.info("BrowserActivity", "onLoadVideoInfoStart----------------" + data);
                loadingLiveData.postValue(true);
            }

            @Override
            public String getName() {
                return "onLoadVideoInfoStart";
            }
        };

        loadFailedBridge = new BridgeFunction() {
            @Override
            public void handleData(String data) {
                KLog.info("BrowserActivity", "onLoadVideoInfoFailed----------------" + data);
                errorLiveData.postValue(data);
            }

            @Override
            public String getName() {
                return "onLoadVideoInfoFailed";
            }
        };

        feedDownloadBridge = new BridgeFunction() {
            @Override
            public void handleData(String data) {
                KLog.info("BrowserActivity", "feedDownload----------------" + data);
                // The feed type is set before reporting so the report's key2 carries it, and it
                // stays in place for later download reports.
                setDownVideoType(EnumDownVideoType.TYPE_FeedDownload);
                reportDownloadStart(currentUrl);
            }

            @Override
            public String getName() {
                return "onFeedVideoDownload";
            }
        };
    }

    public MutableLiveData<Boolean> getVisibleLiveData() {
        return visibleLiveData;
    }

    public MutableLiveData<VideoDataModel> getVideoDataLiveData() {
        return videoDataLiveData;
    }

    public MutableLiveData<String> getErrorLiveData() {
        return errorLiveData;
    }

    public MutableLiveData<Boolean> getLoadingLiveData() {
        return loadingLiveData;
    }

    /**
     * A null type falls back to the input-address type instead of being stored.
     */
    public void setWebType(EnumWebType webType) {
        if (webType == null) {
            this.webType = EnumWebType.TYPE_INPUTADDRESS;
        } else {
            this.webType = webType;
        }
    }

    public void setWebResultType(EnumWebResultType webResultType) {
        this.webResultType = webResultType;
    }

    public String normalizeUrl(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        if (url.startsWith("www.")) {
            url = "http://" + url;
        } else {
            url = "http://www." + url;
        }
        return url;
    }

    public EnumDownVideoType getDownVideoType() {
        return downVideoType;
    }

    public void setDownVideoType(EnumDownVideoType downVideoType) {
        this.downVideoType = downVideoType;
    }

    /**
     * Builds a new array on every call, always in the same order.
     */
    public BridgeFunction[] getJsBridges() {
        return new BridgeFunction[]{logBridge, postTypeBridge, videoInfoBridge,
                loadStartBridge, loadFailedBridge, feedDownloadBridge};

    }

    public MutableLiveData<String> getJsUrlLiveData() {
        return jsUrlLiveData;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // matchSubscription is not added to compositeDisposable, so it has to be disposed here
        // separately; a match still pending is dropped too.
        mainHandler.removeCallbacks(matchTask);
        if (matchSubscription != null) {
            try {
                matchSubscription.dispose();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Debounces loads: each call cancels the waiting match and schedules a new one 200 ms later.
     * Calls at 0 ms and 150 ms give one match at 350 ms for the second URL. An empty URL is
     * ignored and leaves currentUrl as it was.
     */
    public void loadUrl(String url) {
        if (TextUtils.isEmpty(url)) return;
        currentUrl = url;


        mainHandler.removeCallbacks(matchTask);
        mainHandler.postDelayed(matchTask, 200);
    }

    /**
     * Reads webType at call time; startMatch calls this before switching to TYPE_SECOND_TRAN, so
     * the first open reports the type that was set beforehand and later opens report
     * TYPE_SECOND_TRAN. Uses the single-argument encode, which relies on the platform default
     * charset.
     */
    public void reportPageOpen(String data) {
        new HiidoReportBuilder()
                .setCategory("10201")
                .setEvent("0002")
                .putParam("key1", URLEncoder.encode(data))
                .putParam("key2", webType.getValue())
                .report();
    }

    /**
     * 点击下载
     */
    public void reportDownloadStart(String data) {
        // Any failure, including a null URL, is printed and the report is skipped.
        try {
            new HiidoReportBuilder()
                    .setCategory("10302")
                    .setEvent("0001")
                    .putParam("key1", URLEncoder.encode(data, "utf-8"))
                    .putParam("key2", getDownVideoType().getValue())
                    .report();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取标题
     */
    public void reportDownloadTitle(String data, String title) {
        // A null title throws inside the try block, so that title report is dropped.
        try {
            new HiidoReportBuilder()
                    .setCategory("10302")
                    .setEvent("0002")
                    .putParam("key1", URLEncoder.encode(data, "utf-8"))
                    .putParam("key2", getDownVideoType().getValue())
                    .putParam("key3", URLEncoder.encode(title, "utf-8"))
                    .report();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Unlike the two reports above, encoding errors and null arguments propagate to the caller.
     */
    public void reportDownloadResult(String url, String title, String msg) throws UnsupportedEncodingException {

        new HiidoReportBuilder()
                .setCategory("10302")
                .setEvent("0003")
                .putParam("key1", URLEncoder.encode(url, "UTF-8"))
                .putParam("key2", getDownVideoType().getValue())
                .putParam("key3", URLEncoder.encode(msg, "UTF-8"))
                .putParam("key4", URLEncoder.encode(title, "UTF-8"))
                .report();


    }


    /**
     * 视频文件下载结果上报
     */
    public void reportVideoDownload(String url, String title, String videoUrl, String videoSize, String videoDress, String result) throws UnsupportedEncodingException {

        // Only url, title and videoUrl are encoded; size, dress and result are sent as given.
        new HiidoReportBuilder()
                .setCategory("10302")
                .setEvent("0004")
                .putParam("key1", URLEncoder.encode(url, "UTF-8"))
                .putParam("key2", getDownVideoType().getValue())
                .putParam("key3", URLEncoder.encode(title, "UTF-8"))
                .putParam("key4", URLEncoder.encode(videoUrl, "UTF-8"))
                .putParam("key5", videoSize)
                .putParam("key6", videoDress)
                .putParam("key7", result)
                .report();


    }


    /**
     * Reports the page open before changing webType, then resets the result type, so the order of
     * these three calls matters.
     */
    private void startMatch(String url) {

        reportPageOpen(url);
        setWebType(EnumWebType.TYPE_SECOND_TRAN);
        setWebResultType(EnumWebResultType.TYPE_SUCCESS);

        // Cancels the previous lookup so a late answer for an older URL cannot overwrite the
        // current page's script.
        if (matchSubscription != null && !matchSubscription.isDisposed()) {
            matchSubscription.dispose();
        }
        matchSubscription = ServiceManager.getService(IVideoJsService.class)
                .getMatchInfo(url).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMatchInfo, BrowserViewModel::ignoreError);
    }

    /**
     * Lookup errors are dropped silently, leaving visibility and jsUrlLiveData unchanged.
     */
    private static void ignoreError(Throwable throwable) throws Exception {

    }

    private void onMatchInfo(UrlMatchInfo matchInfo) throws Exception {
        applyMatchInfo(matchInfo);
    }

    /**
     * A null match hides the control; an empty jsUrl does nothing. Type 1 hides the control while
     * still handling the URL. A jsUrl that starts with http: or https: is only logged; any other
     * value, for example a local path, is posted for loading.
     */
    public void applyMatchInfo(UrlMatchInfo matchInfo) {
        if (matchInfo != null) {
            if (!TextUtils.isEmpty(matchInfo.jsUrl)) {
                if (matchInfo.type == 1) {
                    visibleLiveData.postValue(false);
                    KLog.debug("BrowserActivity", "js type =1 and set postvalue:false " + matchInfo.jsUrl);
                }
                if (matchInfo.jsUrl.startsWith("http:") || matchInfo.jsUrl.startsWith("https:")) {
                    KLog.error("BrowserActivity", "cur jsurl not download====== " + matchInfo.jsUrl, null);
                } else {
                    jsUrlLiveData.postValue(matchInfo.jsUrl);
                }

            }
        } else {
            visibleLiveData.postValue(false);
        }
    }


    /**
     * Joins file URLs with commas, so [a, b] becomes "a,b"; an empty or null list still sends "".
     * The same list object is captured for the index-based merge.
     */
    private void fetchFreshMeta(VideoDataModel videoDataModel) {
        StringBuffer urlBuffer = new StringBuffer();
        List<VideoFileInfo> videoFileInfoList = videoDataModel.getFileInfoList();
        if (videoFileInfoList != null && videoFileInfoList.size() > 0) {
            for (VideoFileInfo videoFileInfo : videoFileInfoList) {
                urlBuffer.append(videoFileInfo.getUrl())
                        .append(",");
            }
        }

        if (urlBuffer.length() > 0) {
            // Removes the trailing comma left by the loop.
            urlBuffer.deleteCharAt(urlBuffer.length() - 1);
        }
        compositeDisposable.add(AggregationRepository.getInstance().createApi(urlBuffer.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(freshVideoMetaModel -> onFreshMetaLoaded(videoFileInfoList, videoDataModel, freshVideoMetaModel),
                        throwable -> onFreshMetaError(videoDataModel, throwable)));

    }

    /**
     * Updates the VideoFileInfo objects already held by videoDataModel in place, then posts the
     * model.
     */
    private void onFreshMetaLoaded(List<VideoFileInfo> videoFileInfoList, VideoDataModel videoDataModel, FreshVideoMetaModel freshVideoMetaModel) throws Exception {
        mergeFreshMeta(freshVideoMetaModel, videoFileInfoList);
        videoDataLiveData.postValue(videoDataModel);
    }

    /**
     * On failure the unmerged model is still published, so the screen gets the page's data without
     * fresh metadata.
     */
    private void onFreshMetaError(VideoDataModel videoDataModel, Throwable e) throws Exception {
        videoDataLiveData.postValue(videoDataModel);
    }

    /**
     * Pairs results with files by position, so it trusts the server to answer in request order. It
     * only acts on code 0 with the same count as the list: three URLs and two results changes
     * nothing.
     */
    private void mergeFreshMeta(FreshVideoMetaModel freshVideoMetaModel, List<VideoFileInfo> videoFileInfoList) {
        if (freshVideoMetaModel.code != 0 || freshVideoMetaModel.data == null) return;//只处理code==0

        List<FreshVideoMetaModel.DataBean> fetchList = freshVideoMetaModel.data;
        int fetchListNum = fetchList.size();
        if (fetchListNum != videoFileInfoList.size()) return;//数量对不上不处理

        //一一对应 就不重新匹配了
        for (int index = 0; index < fetchListNum; index++) {
            FreshVideoMetaModel.DataBean dataBean = fetchList.get(index);
            VideoFileInfo videoFileInfo = videoFileInfoList.get(index);
            // A null entry skips only its own file; the rest keep their positions.
            if (dataBean == null) continue;

            if (dataBean.format != null) {
                videoFileInfo.setSize(dataBean.format.size);
                videoFileInfo.setDuration(dataBean.format.duration);
            }

            if (dataBean.streams != null) {
                List<FreshVideoMetaModel.DataBean.StreamsBean> channels = dataBean.streams;
                if (channels.size() > 0) {
                    try {
                        for (FreshVideoMetaModel.DataBean.StreamsBean channel : channels) {
                            // Takes the first stream whose codec_type equals VIDEO_TYPE and titles
                            // the file with its width, so width 1280 gives "1280p".
                            if (FreshVideoMetaModel.VIDEO_TYPE.equals(channel.codec_type)) {
                                videoFileInfo.setTitle(channel.width + "p");
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }


}
