/*
 * Rejects any inserted text in which EMOJI_PATTERN finds a match: returning "" drops the whole
 * insertion, while returning null keeps it unchanged.
 */
package unnamed

import android.text.InputFilter
import android.text.Spanned

import com.evtarix.base.driver.widget.CountEditText

object CountInputFilter : InputFilter {
    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): String? {
        val em = CountEditText.EMOJI_PATTERN.matcher(source)
        return if (em.find()) "" else null
    }
}
