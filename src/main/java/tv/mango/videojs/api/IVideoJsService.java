/*
 * Service contract with an init step and an Observable lookup of match info by URL.
 */
package tv.mango.videojs.api;

import io.reactivex.Observable;

import tv.mango.videojs.bean.UrlMatchInfo;

public interface IVideoJsService {
    void init();
    Observable<UrlMatchInfo> getMatchInfo(String url);
}
