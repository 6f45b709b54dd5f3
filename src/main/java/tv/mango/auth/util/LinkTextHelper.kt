/*
 * Builds a single line from four string resources and puts it into a TextView. The first and third
 * pieces are plain grey text. The second and fourth pieces are grey, underlined clickable spans,
 * and each one forwards taps to its own listener.
 */
package tv.mango.auth.util

import android.graphics.Color
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import tv.athena.util.RuntimeInfo
import tv.mango.basesdk.kpi.utils.DimenUtils

/**
 * #description: 链接文本帮助类
 *
 */
object LinkTextHelper {

    /**
     * 绑定链接内容
     * 通过分段，组成一段完整文本，然后为第2、4段绑定响应点击事件
     */
    @JvmStatic
    fun bindLinkText(
        view: TextView?,
        res2ClickListener: View.OnClickListener,
        res4ClickListener: View.OnClickListener,
        res1Id: Int,
        res2Id: Int,
        res3Id: Int,
        res4Id: Int
    ) {
        // A null view makes the call do nothing.
        view ?: return
        // Size is set in raw pixels, taken from DimenUtils.dpToPx(13f).
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.dpToPx(13f).toFloat())
        // Without LinkMovementMethod the ClickableSpans would not receive any taps.
        view.movementMethod = LinkMovementMethod.getInstance()
        // The transparent highlight hides the coloured background that would otherwise flash
        // behind a pressed link.
        view.highlightColor = Color.TRANSPARENT
        view.text = SpannableBuilder
            .create()
            .append(
                RuntimeInfo.sAppContext.getString(res1Id),
                ForegroundColorSpan(Color.parseColor("#a9a9a9"))
            )
            .append(RuntimeInfo.sAppContext.getString(res2Id), object : ClickableSpan() {
                // Passes the tapped widget on to the caller's listener for the second piece.
                override fun onClick(widget: View?) {
                    res2ClickListener.onClick(widget)
                }

                // super applies the default link styling first. The colour is then set back to the
                // same grey as the plain text, and the underline is kept so the piece still looks
                // like a link.
                override fun updateDrawState(ds: TextPaint?) {
                    super.updateDrawState(ds)
                    ds?.color = Color.parseColor("#a9a9a9")
                    ds?.isUnderlineText = true
                }
            })
            .append(
                RuntimeInfo.sAppContext.getString(res3Id),
                Color.parseColor("#a9a9a9")
            ).append(RuntimeInfo.sAppContext.getString(res4Id), object : ClickableSpan() {
                // Passes the tapped widget on to the caller's listener for the fourth piece.
                override fun onClick(widget: View?) {
                    res4ClickListener.onClick(widget)
                }

                // Uses the same grey and underline styling as the second piece, so both links look
                // alike.
                override fun updateDrawState(ds: TextPaint?) {
                    super.updateDrawState(ds)
                    ds?.color = Color.parseColor("#a9a9a9")
                    ds?.isUnderlineText = true
                }
            })
            .builder
    }
}
