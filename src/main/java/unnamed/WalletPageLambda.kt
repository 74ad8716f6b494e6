/*
 * When invoked with a TextView, opens the bill list from the wallet activity and ignores the view
 * itself.
 */
package unnamed

import android.widget.TextView
import com.torrofen.spcar.app.module.wallet.ui.WalletActivity

internal class WalletPageLambda(
	val activity: WalletActivity
) : (TextView) -> Unit {
	override fun invoke(view: TextView) {
		AppNavigator.openBillList(activity)
	}
}
