/*
 * Shows the soft keyboard for the holder's value, which must be an EditText or the cast throws.
 */
package unnamed

import android.widget.EditText

/*
 * 弹出软键盘
 */

class EditTextRunnable(private val holder: ItemHolder) : Runnable {

    override fun run() {
        val editText = holder.value as EditText
        KeyboardHelper.showKeyboard(editText)
    }

}
