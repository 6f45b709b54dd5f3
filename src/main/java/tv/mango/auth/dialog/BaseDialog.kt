/*
 * Builds the dialog in its constructor: no title bar, the subclass's view inside a FrameLayout,
 * then initContent. Both abstract methods run before the subclass's own properties are
 * initialised.
 */
package tv.mango.auth.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import android.widget.FrameLayout

/**
 * A dialog whose content the subclass makes; initContent sets it to its first state.
 */
abstract class BaseDialog(context: Context?) : Dialog(context) {

    init {
        // Must come before setContentView, because Android accepts window features only before
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val frame = FrameLayout(getContext())
        frame.addView(createContentView(frame))
        setContentView(frame)
        initContent()
    }

    abstract fun initContent()

    abstract fun createContentView(parent: FrameLayout?): View
}
