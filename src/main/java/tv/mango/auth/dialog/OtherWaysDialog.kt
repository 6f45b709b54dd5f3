/*
 * Shows one layout in two modes chosen by showContent: a prompt asking whether to give up logging
 * in, or a list of other login ways. The mode lives in otherWays, which showContent sets and
 * initContent resets to false. The close button reads it when clicked, so the close callback fires
 * only in the give-up mode. The Google and Facebook rows just pass their clicks on to the
 * callbacks given.
 */
package tv.mango.auth.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import tv.athena.widget.DrawableCenterTextView
import tv.mango.auth.R

class OtherWaysDialog(context: Context) : BaseDialog(context) {
    /**
     * 为false时dialog内容为是否放弃登录,点击关闭需要回调通知放弃登录
     * 为true时为其他登录方式dialog,点击关闭不需要回调通知,跳转具体登录方式通过点击对应的View来绑定
     */
    private var otherWays = false

    /**
     * 重置dialog初始状态
     */
    override fun initContent() {
        otherWays = false
    }

    override fun createContentView(parent: FrameLayout?): View {
        return LayoutInflater.from(context).inflate(R.layout.login_dialog_tryotherways, parent, false)
    }

    /**
     * Stores the mode before show(), so a later close click sees it; true picks the other-ways
     * text, false the give-up text.
     */
    fun showContent(otherWays: Boolean) {
        this.otherWays = otherWays
        val content: TextView = findViewById(R.id.content)
        content.setText(if (otherWays) R.string.login_otherway_dialog_content else R.string.login_quit_dialog_content)
        show()
    }

    /**
     * The flag is checked inside the click handler, not here, so this can be called before or
     * after showContent.
     */
    fun setOnCloseListener(returnClick: () -> Unit) {
        val close: ImageView = findViewById(R.id.close)
        close.setOnClickListener {
            dismiss()
            if (!otherWays) {
                returnClick()
            }
        }
    }

    fun setGoogleListener(returnClick: () -> Unit) {
        val google: DrawableCenterTextView = findViewById(R.id.tv_google)
        val googleClick = GoogleClickListener(returnClick)
        google.setOnClickListener(googleClick)
    }

    fun setFacebookListener(returnClick: () -> Unit) {
        val facebook: DrawableCenterTextView = findViewById(R.id.tv_facebook)
        val facebookClick = FacebookClickListener(returnClick)
        facebook.setOnClickListener(facebookClick)
    }

    private class GoogleClickListener(private val returnClick: () -> Unit) : View.OnClickListener {
        override fun onClick(v: View?) {
            returnClick()
        }
    }

    private class FacebookClickListener(private val returnClick: () -> Unit) : View.OnClickListener {
        override fun onClick(v: View?) {
            returnClick()
        }
    }
}
