// Stand-in for the maker's stats service: the device id (hdid), the app's own (DeviceInfo), and
// the binder that the registry finds.
package tv.athena.hiido.api

import tv.athena.core.axis.AxisBinder
import tv.mango.basesdk.yyframework.http.DeviceInfo

interface IHiidoService {
    fun getHdid(): String?
}

class `IHiidoService$$AxisBinder` : AxisBinder<IHiidoService> {
    override fun buildAxisPoint(clazz: Class<IHiidoService>): IHiidoService = object : IHiidoService {
        override fun getHdid(): String? = DeviceInfo.getDeviceId()
    }
}
