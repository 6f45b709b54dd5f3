/*
 * Wraps one LoadDialog at a time. The Builder fixes whether an outside touch cancels it, and show
 * and dismiss replace the dialog or drop it.
 */
package tv.mango.auth.view.baseui

import android.app.Activity
import tv.athena.login.authui.LoadDialog

/**
 * A progress dialog shown over an activity, made by its Builder.
 */
class LoadingDialog private constructor(private val canceledOnTouchOutside: Boolean) {

    private var dialog: LoadDialog? = null

    fun show(activity: Activity) {
        // A finishing activity gets no dialog. Any earlier dialog is closed first, so only one
        // shows.
        if (activity.isFinishing) return
        dialog?.dismiss()
        dialog = LoadDialog(activity).apply {
            setCanceledOnTouchOutside(canceledOnTouchOutside)
            show()
        }
    }

    fun dismiss() {
        dialog?.dismiss()
        dialog = null
    }

    class Builder {
        private var canceledOnTouchOutside = false

        fun canceledOnTouchOutside(cancel: Boolean) = apply { canceledOnTouchOutside = cancel }

        fun build() = LoadingDialog(canceledOnTouchOutside)
    }
}
