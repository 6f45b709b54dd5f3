/*
 * Singleton that serves NormalApi calls through BaseRepository, handing it the NormalApi interface
 * and MangoEnvHost.
 */
package tv.mango.basesdk.kpi.httprepository

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import tv.mango.basesdk.api.model.HomePageUrlsModel
import tv.mango.basesdk.kpi.basedatarepository.BaseRepository
import tv.mango.basesdk.kpi.basedatarepository.EnvHost

/**
 * 网络请求
 *
 */

object NormalApiRepository : BaseRepository<NormalApi>() {
    override fun getApiType(): Class<NormalApi> = NormalApi::class.java

    override fun getEnvHost(): EnvHost = MangoEnvHost()


    /**
     * 获取首页网站列表，在IO线程订阅
     */
    fun fetchHomeWebsites(): Observable<HomePageUrlsModel>? {
        // Returns null instead of an Observable when api is null. subscribeOn moves the request
        // onto the IO scheduler, but the thread that observes the result is left to the caller.
        return api?.run {
            getHomeWebsitesList().subscribeOn(Schedulers.io())
        }
    }

}
