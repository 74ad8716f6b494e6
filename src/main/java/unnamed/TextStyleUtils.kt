package unnamed

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView

/**
 * Text styling for count labels of the form "n / max": the part from the slash on gets the given colour.
 */
object TextStyleUtils {
    fun styleText(textView: TextView, color: Int) {
        val text = textView.text.toString()
        val start = text.indexOf('/')
        if (start < 0) return
        val spannable = SpannableString(text)
        spannable.setSpan(ForegroundColorSpan(color), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.text = spannable
    }
}
