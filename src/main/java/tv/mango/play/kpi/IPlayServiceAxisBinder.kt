package tv.mango.play.kpi

import tv.athena.core.axis.AxisPointBuilder
import tv.mango.play.PlayServiceImpl

class `IPlayService$$AxisBinder` : AxisPointBuilder<IPlayService> {
    /**
     * Returns a new PlayServiceImpl on every call; the class argument is unused.
     */
    override fun buildAxisPoint(iPlayService: Class<IPlayService>): IPlayService = PlayServiceImpl()
}
