/*
 * Builds a Retrofit proxy of the subclass's API interface against a host picked by environment,
 * and rebuilds it when the environment changes. The constructor registers the instance with
 * EnvSettingManager, chooses the developer or product host, then creates the api. changeEnvHost
 * repeats that creation for the new setting. Subclasses supply the host pair and the interface
 * class, and both are asked for during construction.
 */
package tv.mango.basesdk.kpi.basedatarepository

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

import tv.athena.core.service.ServiceManager
import tv.mango.basesdk.api.BasicConfig
import tv.mango.basesdk.http.HttpClientHolder
import tv.mango.basesdk.kpi.IOkHttpClientMgrService
import tv.mango.basesdk.kpi.envsetting.EnvSetting

/*
* 基于retrofit封装的对外的api类
* */
abstract class BaseRepository<A : Any> : EnvChangeListener {

    /**
     * Reassigned on every createApi call, so a reference taken earlier keeps pointing at the
     * previous host.
     */
    protected lateinit var api: A
    private var envSetting: EnvSetting

    init {
        EnvSettingManager.addListener(this)

        // A debuggable build always starts on the developer host, whatever EnvSetting.loadEnvSetting()
        // returns.
        envSetting = if (BasicConfig.getInstance().isDebuggable || EnvSetting.loadEnvSetting() == EnvSetting.Developer) {
            createApi(getEnvHost().developerHost())
            EnvSetting.Developer
        } else {
            createApi(getEnvHost().productHost())
            EnvSetting.Product
        }
    }

    /**
     * Called by EnvSettingManager.notifyEnvChanged on each registered repository; rebuilds the api
     * first, then records the setting.
     */
    override fun changeEnvHost(envSetting: EnvSetting) {
        val hosts = getEnvHost()

        when (envSetting) {
            EnvSetting.Developer -> {
                createApi(hosts.developerHost())
            }
            EnvSetting.Product -> {
                createApi(hosts.productHost())
            }
        }

        this.envSetting = envSetting
    }

    /**
     * A base URL that has a path must end in '/', or Retrofit.Builder.baseUrl throws.
     */
    private fun createApi(url: String) {
        val rt = Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())

        val okhttpService = ServiceManager.getService(IOkHttpClientMgrService::class.java)

        // Uses the shared API-type client when the service is registered; otherwise each call
        // makes a new default OkHttpClient.
        val retrofit = rt.client(okhttpService?.getOkHttpClient(HttpClientHolder.TYPE_API) ?: OkHttpClient()).build()
        this.api = retrofit.create(getApiType())
    }

    /**
     * Called from the base constructor, so implementations must not depend on the subclass's own
     * properties, which are not initialized yet.
     */
    protected abstract fun getEnvHost(): EnvHost

    /**
     * The interface class Retrofit proxies; it is also called during construction.
     */
    protected abstract fun getApiType(): Class<A>
}
