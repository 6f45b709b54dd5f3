// Stand-in for the maker's service registry: finds <interface>$$AxisBinder by name, builds the
// service once and keeps it (a ServiceLifecycle is told then); null when there is none.
package tv.athena.core.service

import tv.athena.core.axis.AxisBinder
import tv.athena.klog.api.KLog

object ServiceManager {
    private val services = HashMap<Class<*>, Any>()

    @JvmStatic
    @Synchronized
    @Suppress("UNCHECKED_CAST")
    fun <T> getService(clazz: Class<T>): T? {
        services[clazz]?.let { return it as T }
        val binder = try {
            Class.forName(clazz.name + "\$\$AxisBinder").getDeclaredConstructor().newInstance() as AxisBinder<T>
        } catch (e: ClassNotFoundException) {
            KLog.warn("ServiceManager", "no binder for %s", clazz.name)
            return null
        }
        val service = binder.buildAxisPoint(clazz) ?: return null
        services[clazz] = service
        (service as? ServiceLifecycle)?.onInit()
        return service
    }
}
