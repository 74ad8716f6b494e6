/*
 * Asks for the soft keyboard on an EditText by posting a ShowKeyboardRunnable on that view to run
 * 100 ms later; a null EditText is ignored.
 */
package unnamed

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

object KeyboardHelper {

    fun showKeyboard(text: EditText?) {
        if (text != null) {
            val imm = text.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            text.postDelayed(ShowKeyboardRunnable(text, imm), 100)
        }
    }
}
