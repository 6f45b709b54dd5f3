/*
 * Implements IOkHttpClientMgrService by forwarding each call. Setup passes the Context to
 * SdkInitializer.init, and client lookup returns whatever HttpClientHolder's shared instance holds
 * for that type.
 */
package tv.mango.basesdk.service

import android.content.Context
import okhttp3.OkHttpClient
import tv.athena.annotation.ServiceRegister
import tv.athena.core.axis.AxisLifecycle
import tv.mango.basesdk.http.HttpClientHolder
import tv.mango.basesdk.http.SdkInitializer
import tv.mango.basesdk.kpi.IOkHttpClientMgrService

@ServiceRegister
class HttpClientService : AxisLifecycle, IOkHttpClientMgrService {

    override fun onRelease() {

    }

    override fun okHttpClientMgrInit(context: Context) {
        SdkInitializer.init(context)
    }

    /**
     * type passes through unchanged; HttpClientHolder decides which client each value maps to.
     */
    override fun getOkHttpClient(type: Int): OkHttpClient {
        return HttpClientHolder.getIns().getOkHttpClient(type)
    }
}
