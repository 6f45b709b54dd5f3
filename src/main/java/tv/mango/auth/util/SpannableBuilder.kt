/*
 * Appends each piece to one shared SpannableStringBuilder and spans exactly that piece. The calls
 * chain, and the result is read from builder.
 */
package tv.mango.auth.util

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan

/**
 * Builds a text from pieces, each with its own span.
 */
class SpannableBuilder private constructor() {

    val builder = SpannableStringBuilder()

    fun append(text: CharSequence, span: Any) = apply {
        val start = builder.length
        builder.append(text)
        // Exclusive ends keep a span from growing over later pieces. Example: "Get " then "code"
        // give spans 0-4 and 4-8.
        builder.setSpan(span, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    fun append(text: CharSequence, color: Int) = append(text, ForegroundColorSpan(color))

    companion object {
        fun create() = SpannableBuilder()
    }
}
