/*
 * Supplies one shared repository for the banner API, with a fixed developer host and a fixed
 * production host, and runs its request on the IO scheduler.
 */
package tv.mango.homeui.home.repository

import io.reactivex.schedulers.Schedulers
import io.reactivex.Observable
import tv.mango.basesdk.kpi.basedatarepository.BaseRepository
import tv.mango.basesdk.kpi.basedatarepository.EnvHost

object VideoListRepository : BaseRepository<BannerApi>() {

    override fun getEnvHost(): EnvHost {
        return HostProvider()
    }

    override fun getApiType(): Class<BannerApi> = BannerApi::class.java

    fun getVideoList(): Observable<Any> {
        // subscribeOn only moves the network call onto an IO thread, so results also arrive there
        // unless the caller adds its own observeOn.
        return api.getVideoList().subscribeOn(Schedulers.io())
    }

    /**
     * Returns hard-coded host strings, one for the developer environment and one for the product
     * environment.
     */
    class HostProvider : EnvHost {
        override fun developerHost(): String {
            return "http://iapi-gateway-test.example"
        }

        override fun productHost(): String {
            return "http://iapi-gateway.example"
        }
    }
}
