/*
 * Contract for opening the feedback screen; defaultConfig builds a starting cfg that holds only a
 * colour resource under params_theme_color_res_id, the extra FeedbackActivity reads to colour its
 * title.
 */
package tv.mango.feedbackui.kpi

import android.content.Context
import android.os.Bundle
import tv.mango.feedbackui.ui.R

/**
 * Opens the feedback screen. cfg holds the options of its picture picker (AlbumPickActivity's
 * params_* extras).
 */
interface IFeedbackUI {

    fun openFeedbackActivity(context: Context, cfg: Bundle)

    companion object {
        /** The picker with its cancel button, titled in the feedback colour. */
        fun defaultConfig(): Bundle = Bundle().apply {
            putInt("params_theme_color_res_id", R.color.feedback_title_bg)
        }
    }
}
