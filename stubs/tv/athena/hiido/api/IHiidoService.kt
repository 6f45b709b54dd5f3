// Stand-in for the maker's stats service: the device id (hdid), kept in the preferences, and
// the binder that the registry finds.
package tv.athena.hiido.api

import java.util.UUID
import tv.athena.core.axis.AxisBinder
import tv.athena.util.pref.CommonPref

interface IHiidoService {
    fun getHdid(): String?
}

class `IHiidoService$$AxisBinder` : AxisBinder<IHiidoService> {
    override fun buildAxisPoint(clazz: Class<IHiidoService>): IHiidoService = object : IHiidoService {
        override fun getHdid(): String? {
            val pref = CommonPref.instance() ?: return null
            return pref.getString("hdid") ?: UUID.randomUUID().toString().also { pref.putString("hdid", it) }
        }
    }
}
