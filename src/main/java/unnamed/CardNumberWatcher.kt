/*
 * Reformats the bank card field as the user types, and enables or disables the commit button from
 * CardValidator's result. Only afterTextChanged does any work: it reads the field, applies
 * formatBankCard and writes the text back if it changed, then validates it and hides the error
 * label. setText calls this watcher again, and that nested call writes only if formatting changes
 * the text once more.
 */
package unnamed

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.evtarix.base.driver.widget.ShadowButton
import com.torrofen.spcar.app.module.bill.ui.BindCardActivity

/**
 * 银行卡格式化监听
 */
internal class CardNumberWatcher(private val activity: BindCardActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        val oldCard = activity.findViewById<EditText>(ViewIds.et_card_num).text.toString()
        val newCard = activity.findViewById<EditText>(ViewIds.et_card_num).text.toString().formatBankCard()
        //如果格式有变化才回填转换后的字符串
        if (oldCard != newCard) {
            activity.findViewById<EditText>(ViewIds.et_card_num).setText(newCard)
            // Puts the cursor after the last character of the formatted text.
            activity.findViewById<EditText>(ViewIds.et_card_num).setSelection(newCard.length)
        }
        //银行卡格式验证
        val result = CardValidator.validate(oldCard.replace(" ", ""))
        // Validation uses the text as read before reformatting, with spaces removed, so the result
        // does not depend on formatBankCard's output.
        activity.findViewById<ShadowButton>(ViewIds.sbtn_commit).isEnabled = result
        // Any edit hides a visible card number error.
        if (activity.findViewById<TextView>(ViewIds.tv_card_num_error).visibility == View.VISIBLE) {
            activity.findViewById<TextView>(ViewIds.tv_card_num_error).visibility = View.GONE
        }
    }
}
