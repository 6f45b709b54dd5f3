/*
 * A dialog that fills the shared ok/cancel layout with fixed English text offering a voice
 * verification code.
 */
package tv.mango.auth.dialog

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import tv.mango.auth.R

/**
 * <p>
 *     核对验证码弹框，提示语音验证等。
 * </p>
 */
class VoiceCodeDialog protected constructor() : BaseDialog(null) {

    /**
     * Writes both texts into the layout returned by createContentView, so that layout must contain
     * the message and message_content ids.
     */
    override fun initContent() {
        findViewById<TextView>(R.id.message).text = "Voice verification code"
        findViewById<TextView>(R.id.message_content).text = "Did not receive verification ? Or do you need to be informed through telephone"
    }

    override fun createContentView(parent: FrameLayout?): View {
        return LayoutInflater.from(context).inflate(R.layout.authui_layout_ok_cancel_dialog, parent, false)
    }

    /**
     * Wraps a callback as a click listener; it runs on every click, and the clicked view is
     * ignored.
     */
    private class CancelClickListener(private val action:() -> Unit) : View.OnClickListener {
        override fun onClick(v: View?) {
            action()
        }
    }

    private class ConfirmClickListener(private val action:() -> Unit) : View.OnClickListener {
        override fun onClick(v: View?) {
            action()
        }
    }
}
