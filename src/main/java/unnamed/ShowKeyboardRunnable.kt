/*
 * Makes the EditText focusable, focuses it, then asks the input method to show the keyboard;
 * showSoftInput acts on a view that has focus, which is why focus comes first.
 */
package unnamed

import android.view.inputmethod.InputMethodManager
import android.widget.EditText

class ShowKeyboardRunnable(private val editText: EditText, private val inputMethodManager: InputMethodManager) : Runnable {
    override fun run() {
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
        inputMethodManager.showSoftInput(editText, 0)
    }
}
