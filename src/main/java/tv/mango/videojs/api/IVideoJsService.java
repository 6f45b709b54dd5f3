package tv.mango.videojs.api;

import io.reactivex.z;

import tv.mango.videojs.bean.UrlMatchInfo;

/**
 * VideoJsService implements this; getMatchInfo looks up the match info for one URL.
 */
public interface IVideoJsService {
    void init();
    z<UrlMatchInfo> getMatchInfo(String url);
}
