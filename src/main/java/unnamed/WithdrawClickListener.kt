/*
 * Sends a withdrawal request with the amount and verification code held by the activity, then
 * records the click.
 */
package unnamed

import android.view.View
import com.ixdevan.log.LogAutoHelper
import com.torrofen.spcar.app.module.bill.ui.WithdrawActivity

class WithdrawClickListener(val activity: WithdrawActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Both values are read when the click happens, so the latest amount and code are sent.
        activity.presenter.withdraw(activity.availableAmount, activity.verifyCode)
        LogAutoHelper.onClick(v)
    }
}
