package tv.mango.videojs.webjs;

import io.reactivex.z;

import retrofit2.b.f;

import tv.mango.videojs.bean.WebJsListModel;

/**
 * Single endpoint with no parameters; its path is relative, so a base host is needed to resolve
 * it.
 */
public interface WebJsApi {


    /**
     * 获取按站点注入js
     */
    @f(a = "/mango-aggregation/website/listWebsiteJs")
    z<WebJsListModel> listWebJs();


}
