/*
 * Binds IRouterService to UriRouter and builds a new instance on every buildAxisPoint call,
 * without reading the class argument.
 */
package tv.mango.homeui.kpi

import tv.athena.core.axis.AxisBinder
import tv.mango.homeui.router.UriRouter

class `IRouterService$$AxisBinder`: AxisBinder<IRouterService> {
    override fun buildAxisPoint(clazz: Class<IRouterService>): IRouterService {
        return UriRouter()
    }
}
