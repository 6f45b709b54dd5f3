/*
 * init has to run before getMatchInfo can find anything: until the list arrives, jsInfos is the
 * empty list and every match comes back with no script. The list is replaced by one volatile
 * write, so a match on another thread sees either the old list or the new one, never a mix.
 */
package tv.mango.videojs.module;

import java.io.File;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;

import tv.athena.klog.api.KLog;
import tv.mango.basesdk.api.util.MD5Utils;
import tv.mango.videojs.StoragePaths;
import tv.mango.videojs.bean.InjectJsInfo;
import tv.mango.videojs.bean.UrlMatchInfo;
import tv.mango.videojs.bean.WebJsListModel;
import tv.mango.videojs.download.DownloadManager2;
import tv.mango.videojs.match.InjectUrlMatcher;
import tv.mango.videojs.webjs.WebJsRepository;

/**
 * The per-site video scripts: init fetches the web JS list and downloads each script under
 * StoragePaths.sdcardPath; getMatchInfo gives the script of the first rule that matches a page,
 * its local path once downloaded with the listed MD5, else its remote address.
 */
public class VideoInjectModule {
    private static final String TAG = "VideoInjectModule";

    private volatile List<InjectJsInfo> jsInfos = Collections.emptyList();

    public void init() {
        WebJsRepository.getInstance().listWebJs().subscribe(this::onWebJsList,
                throwable -> KLog.error(TAG, "listWebJs failed", throwable));
    }

    private void onWebJsList(WebJsListModel model) {
        // A refused or empty answer keeps the previous list and starts no downloads.
        if (model.code != 0 || model.data == null) {
            KLog.warn(TAG, "web js list refused: %s", model.message);
            return;
        }
        jsInfos = model.data;
        for (InjectJsInfo info : model.data) {
            // Files already present with the listed MD5 are skipped, so a repeated init downloads
            // only new or changed scripts.
            if (!isDownloaded(info)) {
                DownloadManager2.getInstance().startDownload(info.jsUrl, scriptFile(info).getPath());
            }
        }
    }

    /**
     * Always emits one UrlMatchInfo; with no matching rule its jsUrl is null.
     */
    public Observable<UrlMatchInfo> getMatchInfo(String url) {
        // fromCallable defers the work until subscription, so jsInfos and the files are read only
        // when the subscriber runs.
        return Observable.fromCallable(() -> {
            UrlMatchInfo matchInfo = new UrlMatchInfo();
            for (InjectJsInfo info : jsInfos) {
                if (new InjectUrlMatcher(url, info).matches()) {
                    matchInfo.type = info.type;
                    // Until its file is complete and its hash matches, the page gets the remote
                    // address, so matching never waits for a download.
                    matchInfo.jsUrl = isDownloaded(info) ? scriptFile(info).getPath() : info.jsUrl;
                    break;
                }
            }
            return matchInfo;
        });
    }

    /** One file for each script address. */
    static File scriptFile(InjectJsInfo info) {
        // The same address always maps to the same file, so rules that share a script share one
        // download.
        return new File(StoragePaths.sdcardPath, "mango/js/" + MD5Utils.getStringMD5(info.jsUrl) + ".js");
    }

    private static boolean isDownloaded(InjectJsInfo info) {
        File file = scriptFile(info);
        // Each check hashes the whole file; a null jsMd5 becomes the text null through
        // String.valueOf instead of throwing.
        return file.isFile() && MD5Utils.getFileMD5(file).equalsIgnoreCase(String.valueOf(info.jsMd5));
    }
}
