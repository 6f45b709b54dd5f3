/*
 * Implements IFeedbackUI by starting FeedbackActivity with every entry of cfg copied into the
 * intent's extras; IFeedbackUI$$AxisBinder creates the instances.
 */
package tv.mango.feedbackui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import tv.athena.annotation.ServiceRegister
import tv.mango.feedbackui.kpi.IFeedbackUI
import tv.mango.feedbackui.ui.FeedbackActivity

@ServiceRegister
class FeedbackUIImpl : IFeedbackUI {
    override fun openFeedbackActivity(context: Context, cfg: Bundle) {
        context.startActivity(Intent(context, FeedbackActivity::class.java).putExtras(cfg))
    }
}
