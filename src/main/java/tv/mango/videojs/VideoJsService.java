/*
 * Implements IVideoJsService by forwarding init and getMatchInfo to the video module, fetched from
 * JSInjectManager.INSTANCE on every call. The class keeps no state of its own.
 */
package tv.mango.videojs;

import android.support.annotation.Keep;

import io.reactivex.Observable;

import tv.athena.annotation.ServiceRegister;
import tv.mango.videojs.api.IVideoJsService;
import tv.mango.videojs.bean.UrlMatchInfo;
import tv.mango.videojs.module.JSInjectManager;

@ServiceRegister
@Keep
public class VideoJsService implements IVideoJsService {
    @Override
    public void init() {
        JSInjectManager.INSTANCE.getVideoModule().init();
    }

    @Override
    public Observable<UrlMatchInfo> getMatchInfo(String url) {
        return JSInjectManager.INSTANCE.getVideoModule().getMatchInfo(url);
    }
}
