/*
 * Wraps long-click handling so an exception from the base text-view code is logged and the click
 * is reported as unhandled, instead of propagating.
 */
package tv.mango.feedbackui.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import tv.athena.klog.api.KLog

/**
 * An [EditText] that catches exceptions thrown while handling a long click.
 */
class FixEditTextView : EditText {

    /**
     * Only the two inflation constructors exist, so this view cannot be built from a Context
     * alone.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun performLongClick(): Boolean {
        return try {
            // 调用了TextView的super.performLongClick();
            super.performLongClick()
        } catch (e: Exception) {
            KLog.error("FixEditTextView", "Exception on long click, exception:", e)
            // False tells the caller the long click was not consumed.
            false
        }
    }
}
