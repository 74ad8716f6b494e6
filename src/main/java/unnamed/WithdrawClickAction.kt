/*
 * Withdraw button handler: with a bound bank account it opens withdrawal when the available amount
 * is above zero and otherwise shows a zero-balance toast; without a bank account it opens card
 * binding.
 */
package unnamed

import android.widget.TextView
import com.evtarix.base.driver.model.request.BindBankCardRequest
import com.torrofen.spcar.app.module.wallet.ui.WalletActivity

internal class WithdrawClickAction(private val activity: WalletActivity) : (TextView) -> Unit {

	override fun invoke(v: TextView) {
        // While account info has not loaded, the tap does nothing at all.
        activity.mAccountInfo?.let {
            it.bankAccountInfo?.let { bankAccount ->
                if (it.availableAmount > 0) {
                    AppNavigator.openWithdraw(activity)
                } else {
                    activity.showDzShortToast("金额为零，暂不可提现")
                }
                // Returning here keeps a bound account from also reaching the bind-card call
                // below.
                return
            }

            AppNavigator.openBindCard(activity, BindBankCardRequest.Bind)
        }
	}
}
