/*
 * Retrofit service that declares two GET calls on the aggregation backend and returns each as an
 * RxJava Observable. NormalApiRepository supplies its host.
 */
package tv.mango.basesdk.kpi.httprepository

import io.reactivex.Observable
import retrofit2.http.GET
import tv.mango.basesdk.api.model.HomePageUrlsModel

interface NormalApi {

    @GET("/mango-aggregation/website/listHomePageWebsites")
    fun getHomeWebsitesList(): Observable<HomePageUrlsModel>

    /**
     * The response is left untyped, as Any.
     */
    @GET("/mango-aggregation/website/listWebsiteJs")
    fun getWebsiteJsList(): Observable<Any>
}
