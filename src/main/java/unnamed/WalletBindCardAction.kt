/*
 * Bank card row handler: when bank account info is already loaded it opens the card menu;
 * otherwise, including when no account info has loaded, it opens card binding in Bind mode.
 */
package unnamed

import android.widget.RelativeLayout
import com.evtarix.base.driver.model.request.BindBankCardRequest
import com.torrofen.spcar.app.module.wallet.ui.WalletActivity

internal class WalletBindCardAction(private val activity: WalletActivity) : (RelativeLayout) -> Unit {

	override fun invoke(v: RelativeLayout) {
		activity.mAccountInfo?.bankAccountInfo?.let {
			activity.showBankCardMenu()
			return
		}

		AppNavigator.openBindCard(activity, BindBankCardRequest.Bind)
	}
}
