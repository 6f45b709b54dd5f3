/*
 * Each buildAxisPoint call returns a new FeedbackUIImpl, so callers never share an instance.
 */
package tv.mango.feedbackui.kpi

import tv.athena.core.axis.AxisBinder
import tv.mango.feedbackui.FeedbackUIImpl

/**
 * Axis binder for IFeedbackUI: builds a FeedbackUIImpl.
 */
class `IFeedbackUI$$AxisBinder` : AxisBinder<IFeedbackUI> {
    override fun buildAxisPoint(clazz: Class<IFeedbackUI>): IFeedbackUI = FeedbackUIImpl()
}
