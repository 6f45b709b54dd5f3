/*
 * Binds IOkHttpClientMgrService to HttpClientService; buildAxisPoint ignores clazz and creates a
 * new HttpClientService on each call.
 */
package tv.mango.basesdk.kpi

import tv.athena.core.axis.AxisBinder
import tv.mango.basesdk.service.HttpClientService

class `IOkHttpClientMgrService$$AxisBinder` : AxisBinder<IOkHttpClientMgrService> {
    override fun buildAxisPoint(clazz: Class<IOkHttpClientMgrService>): IOkHttpClientMgrService {
        return HttpClientService()
    }
}
