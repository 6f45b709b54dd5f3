/*
 * Retrofit interface with one GET that returns the site-to-script list as an Observable.
 */
package tv.mango.videojs.webjs;

import io.reactivex.Observable;

import retrofit2.http.GET;

import tv.mango.videojs.bean.WebJsListModel;

public interface WebJsApi {


    /**
     * 获取按站点注入js
     */
    @GET("/mango-aggregation/website/listWebsiteJs")
    Observable<WebJsListModel> listWebJs();


}
