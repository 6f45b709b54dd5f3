package tv.mango.homeui.home.repository

import io.reactivex.z
import retrofit2.b.f

interface BannerApi {

    /**
     * The body is typed only as Any, so callers must check its shape.
     */
    @f(a = "/singo-config/banner/getBannerList")
    fun getVideoList(): z<Any>
}
