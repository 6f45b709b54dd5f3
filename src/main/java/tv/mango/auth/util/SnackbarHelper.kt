/*
 * Wraps one long-duration Snackbar and reuses it for error and tip messages. makeSnackbar must run
 * first and succeed. Until then snackbar stays null, and every show call does nothing. Each show
 * call sets the background colour, text and click listener again before showing.
 */
package tv.mango.auth.util

import android.os.Build
import android.support.annotation.StringRes
import android.support.design.widget.Snackbar
import android.view.Gravity
import android.view.View
import android.widget.TextView
import tv.athena.klog.api.KLog
import tv.athena.util.RuntimeInfo
import tv.mango.auth.R

class SnackbarHelper {
    private var snackbar: Snackbar? = null

    /**
     * Creates the snackbar with empty text and styles it once. It sets the fail background, the
     * text colour and horizontal centring, which later show calls keep.
     */
    fun makeSnackbar(view: View) {
        try {
            snackbar = Snackbar.make(view, "", Snackbar.LENGTH_LONG)
        } catch (e: Exception) {
            // If Snackbar.make throws, the error is logged and snackbar keeps its earlier value,
            // which is null on the first call.
            KLog.error("SnackUtil", "make snackbar fail", e)
        }



        snackbar?.let {
            val snackbarLayout = it.view
            snackbarLayout.setBackgroundColor(
                RuntimeInfo.sAppContext
                    .resources.getColor(R.color.login_snack_result_fail)
            )

            // Looks up the Snackbar's own message TextView so its colour and alignment can be
            // changed.
            val textView = snackbarLayout.findViewById<View>(android.support.design.R.id.snackbar_text) as TextView
            textView.setTextColor(
                RuntimeInfo.sAppContext
                .resources.getColor(R.color.login_snack_text)
            )
            // Both branches centre the message horizontally: API 23 and above use textAlignment,
            // older versions use gravity.
            if (Build.VERSION.SDK_INT >= 23) {
                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
            } else {
                textView.gravity = Gravity.CENTER_HORIZONTAL
            }
        }
    }

    /**
     * Returns null if makeSnackbar has not run yet or failed on its first call.
     */
    fun getSnackbar(): Snackbar? {
        return snackbar
    }

    fun showError(msg: CharSequence) {
        showSnackbar(msg, R.color.login_snack_result_fail, null)
    }

    fun showError(@StringRes resId: Int) {
        showError(resId, null)
    }

    /**
     * The listener is put on the whole snackbar view, so a tap anywhere on the bar triggers it.
     */
    fun showError(@StringRes resId: Int, listener: View.OnClickListener?) =
        showSnackbar(
            RuntimeInfo.sAppContext.getString(resId),
            R.color.login_snack_result_fail,
            listener
        )

    fun showTip(
        msg: CharSequence
    ) {
        showSnackbar(msg, R.color.login_snack_result_tip, null)
    }

    private fun showSnackbar(
        msg: CharSequence,
        bkColorId: Int,
        listener: View.OnClickListener?
    ) {
        // Does nothing when no snackbar exists.
        snackbar?.let {
            val view = it.view
            // Passing a null listener replaces any listener left from an earlier call.
            view.setOnClickListener(listener)
            // The background is set on every call, so an error followed by a tip switches the
            // bar's colour.
            val bkColor = RuntimeInfo.sAppContext.resources.getColor(bkColorId)
            view.setBackgroundColor(bkColor)
            it.setText(msg)
            it.show()
        }
    }
}
