/*
 * Declares the Retrofit GET endpoint that returns the banner list as an untyped stream.
 */
package tv.mango.homeui.home.repository

import io.reactivex.Observable
import retrofit2.http.GET

interface BannerApi {

    @GET("/singo-config/banner/getBannerList")
    fun getVideoList(): Observable<Any>
}
