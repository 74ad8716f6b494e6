/*
 * Turns a button click into a bind-card request built from the activity's presenter, its action
 * and the typed card number.
 */
package unnamed

import android.widget.EditText
import com.torrofen.spcar.app.R.id as BindCardIds
import com.evtarix.base.driver.widget.ShadowButton
import com.torrofen.spcar.app.module.bill.ui.BindCardActivity

class BindCardClickAction(private val activity: BindCardActivity) : (ShadowButton) -> Unit {

    override fun invoke(view: ShadowButton) {
        onBindCardClick(view)
    }

    fun onBindCardClick(view: ShadowButton) {
        val presenter = activity.mPresenter
        val bindCardAction = activity.bindCardAction
        val cardNum = activity.findViewById<EditText>(BindCardIds.et_card_num)
        // A null bindCardAction becomes an empty string, and all spaces are stripped from the
        // number, so "1234 5678" is sent as "12345678".
        presenter.bindCard(bindCardAction.orEmpty(), cardNum.text.toString().replace(" ", ""))
    }

}
