/*
 * Supplies IPlayService: each buildAxisPoint call returns a new PlayServiceImpl and ignores the
 * class it is given.
 */
package tv.mango.play.kpi

import tv.athena.core.axis.AxisBinder
import tv.mango.play.PlayServiceImpl

class `IPlayService$$AxisBinder` : AxisBinder<IPlayService> {
    override fun buildAxisPoint(clazz: Class<IPlayService>): IPlayService = PlayServiceImpl()
}
