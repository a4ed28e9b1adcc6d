package app.ui.font

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

object FontSpanHelper {
    /**
     * [text] with its first occurrence of [sub] drawn in [color]; plain text when [sub] is absent.
     */
    fun buildSpan(context: Context, color: Int, text: String, sub: String): CharSequence {
        val span = SpannableString(text)
        val start = text.indexOf(sub)
        if (start >= 0) {
            span.setSpan(ForegroundColorSpan(color), start, start + sub.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return span
    }
}
