/*
 * Keeps a CountEditText within maxCountNum characters and shows the current count against the
 * limit. On each text change it reports the length to onTextChangedListener and cuts over-long
 * input back to the limit. It then refreshes the count label and its color.
 */
package unnamed

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

import com.evtarix.base.driver.widget.CountEditText

class CountTextWatcher(private val countEditText: CountEditText, private val context: Context) : TextWatcher {

    override fun onTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) {
        // Length is counted in UTF-16 chars of the new text; a null sequence returns before the
        // listener runs.
        var count = sequence?.toString()?.length ?:0
        if (null == sequence) return
        countEditText.onTextChangedListener?.invoke(count)
        if (count > countEditText.maxCountNum) {
            var s = countEditText.findViewById<EditText>(R.id.et_input).text.toString()
            // With a limit of 10 and 12 characters typed, the first 10 stay and the cursor moves
            // to position 10.
            s = s.substring(0, countEditText.maxCountNum)
            countEditText.findViewById<EditText>(R.id.et_input).setText(s)
            countEditText.findViewById<EditText>(R.id.et_input).setSelection(s.length)
            count = countEditText.maxCountNum
        }

        // 當前輸入字數 / 總共字數
        countEditText.findViewById<TextView>(R.id.tv_input_count).setText(String.format(context.getString(R.string.input_number),"" + count.toString(),"" + countEditText.maxCountNum.toString()))
        // A nonzero count gets black text with styleText applied; zero keeps the dimmer color.
        if (count > 0) {
            countEditText.findViewById<TextView>(R.id.tv_input_count).setTextColor(context.color(R.color.color_black))
            TextStyleUtils.styleText(countEditText.findViewById<TextView>(R.id.tv_input_count), context.color(R.color.color_60black))
        } else {
            countEditText.findViewById<TextView>(R.id.tv_input_count).setTextColor(context.color(R.color.color_60black))
        }
    }
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable) {
    }
}
