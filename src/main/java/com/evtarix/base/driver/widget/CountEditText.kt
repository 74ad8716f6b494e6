/*
 * Combines an EditText and a count TextView from view_count_edittext into one limited input field.
 * Each constructor calls init once. init reads maxCountNum and hint from XML, shows a zero count
 * against the limit, sets the filters and attaches a CountTextWatcher bound to this view.
 */
package com.evtarix.base.driver.widget

import android.content.Context
import android.text.InputFilter
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import java.util.regex.Pattern
import unnamed.CountInputFilter
import unnamed.CountTextWatcher
import com.torrofen.spcar.app.R.layout as LayoutIds
import com.torrofen.spcar.app.R.string as StringIds
import com.torrofen.spcar.app.R.styleable as StyleableIds
import com.torrofen.spcar.app.R.id as ViewIds2

class CountEditText : RelativeLayout {

    /**
     * Limit shown in the counter and used by applyDefaultFilters; init overwrites it from XML and
     * keeps 50 when the attribute is absent.
     */
    var maxCountNum = 50
    /**
     * Stays "" when there are no attributes; with attributes but no hint, getString returns null
     * and the hint becomes null.
     */
    var hint: String? = ""
    var onTextChangedListener: ((Int) -> Unit)? = null

    companion object {
        @JvmStatic
        val EMOJI_PATTERN: Pattern = Pattern.compile(
                "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE or Pattern.CASE_INSENSITIVE)
    }

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    fun applyDefaultFilters() {
        // Captures maxCountNum as it is now; a later change to maxCountNum takes effect only when
        // this runs again.
        val filters = arrayOf<InputFilter>(CountInputFilter, InputFilter.LengthFilter(maxCountNum))
        findViewById<EditText>(ViewIds2.et_input).filters = filters
    }

    fun applyEmojiFilter() {
        // Replaces the whole filter array, so any LengthFilter is dropped and the length is no
        // longer capped by maxCountNum.
        val filters = arrayOf<InputFilter>(CountInputFilter)
        findViewById<EditText>(ViewIds2.et_input).filters = filters
    }

    fun init(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(LayoutIds.view_count_edittext, this, true)
        if (attrs != null) {
            val array = context.obtainStyledAttributes(attrs,
                    StyleableIds.CountEditText, 0, 0)
            maxCountNum = array.getInt(StyleableIds.CountEditText_maxCountNum, maxCountNum)
            hint = array.getString(StyleableIds.CountEditText_hint)
        }

        //设置初始值
        val tvInputCount = findViewById<TextView>(ViewIds2.tv_input_count)
        // The count and the limit go in as strings, e.g. "0" and "50", to fill the input_number
        // format.
        val text = String.format(context.getString(StringIds.input_number), "0", "" + maxCountNum)
        tvInputCount.text = text

        val editText = findViewById<EditText>(ViewIds2.et_input)
        editText.hint = hint

        applyEmojiFilter()
        editText.addTextChangedListener(CountTextWatcher(this@CountEditText, context))
    }

    var text: String
        get() {
            val editText = findViewById<EditText>(ViewIds2.et_input)
            if (TextUtils.isEmpty(editText.text.toString())) {
                return ""
            } else {
                return editText.text.toString()
            }
        }
        set(str) {
            // An empty string returns early, so assigning "" leaves the current input in place
            // instead of clearing it.
            if (TextUtils.isEmpty(str)) {
                return
            }
            val editText = findViewById<EditText>(ViewIds2.et_input)
            editText.setText(str)
        }

}
