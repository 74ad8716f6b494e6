/*
 * Formats phone input in InputPhoneCardView as the user types. Non-empty text turns bold, the text
 * is reformatted with formatEdittextPhone344, and the commit button is enabled only when the
 * formatted text is 13 characters long.
 */
package unnamed

import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.view.InputPhoneCardView

class PhoneInputWatcher(private val view: InputPhoneCardView) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(source: CharSequence?, start: Int, before: Int, count: Int) {
        source?.run {
            view.findViewById<EditText>(R.id.et_phone).typeface =
                Typeface.defaultFromStyle(if (source.isNotEmpty()) Typeface.BOLD else Typeface.NORMAL)
            val str = source.toString()
            SdkLogger.logWithTag("输入框","str = $str")
            val subStr = str.formatEdittextPhone344()
            // Text is rewritten only when formatting changed it. setText fires this watcher again,
            // and that second pass finds the strings equal and stops.
            if (str != subStr) {
                view.findViewById<EditText>(R.id.et_phone).setText(subStr)
                // After a rewrite the cursor goes to the end of the formatted text.
                view.findViewById<EditText>(R.id.et_phone).setSelection(subStr.length)
            }
            view.findViewById<TextView>(R.id.tv_phone_commit).isEnabled = subStr.length == 13
        }
    }

    override fun afterTextChanged(s: Editable?) {

    }

}
