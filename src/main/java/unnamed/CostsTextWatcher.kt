/*
 * Keeps a cost input and its item's costsValue in step on every text change. The cursor moves to
 * the end. Non-empty text is shown bold at size 18 and parsed into costsValue. Empty text goes
 * back to normal style at size 16 with a value of zero.
 */
package unnamed

import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import com.torrofen.spcar.app.view.CostsItem

class CostsTextWatcher(private val item: CostsItem) : TextWatcher {
  override fun onTextChanged(s: CharSequence?, start: Int,
      before: Int, count: Int) {
    val text = s.toString()

    item.etCosts.setSelection(text.length)

    if (text.isNotEmpty()) {
      item.etCosts.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
      item.etCosts.textSize = 18f

      // A leading zero is removed, e.g. "05" becomes "5"; the setText call triggers this watcher
      // again, and costs keeps the shown value.
      if (text.length >= 2 && text.startsWith("0")) {
        item.etCosts.setText(text.substring(1, text.length))
        item.costsValue = Integer.valueOf(item.etCosts.text.toString())
      } else if (text.length > 5) {
        val limited = text.substring(0, 5)
        item.etCosts.setText(limited)
        item.costsValue = Integer.valueOf(limited)
      } else {
        item.costsValue = Integer.valueOf(text)
      }
    } else {
      item.etCosts.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
      item.etCosts.textSize = 16f
      item.costsValue = 0
    }
  }

  override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

  override fun afterTextChanged(s: Editable?) { }
}
