/*
 * Binds IHomeNavigator to HomeNavigator and builds a new instance on every buildAxisPoint call,
 * without reading the class argument.
 */
package tv.mango.homeui.kpi

import tv.athena.core.axis.AxisBinder
import tv.mango.homeui.router.HomeNavigator

class `IHomeNavigator$$AxisBinder`:AxisBinder<IHomeNavigator> {
    override fun buildAxisPoint(clazz: Class<IHomeNavigator>): IHomeNavigator {
         return HomeNavigator()
    }
}
