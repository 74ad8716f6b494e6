/*
 * A TextView click callback that opens the bill list for BillListBean.TRADE_ING from
 * WalletActivity, whichever TextView is passed in.
 */
package unnamed

import android.widget.TextView

import com.evtarix.base.driver.bean.BillListBean
import com.torrofen.spcar.app.module.wallet.ui.WalletActivity

class WalletTradeIngClickHandler(private val walletActivity: WalletActivity) :
    Function1<TextView, Unit> {
    private fun showTradeIngBills(view: TextView) {
        AppNavigator.openBillList(walletActivity, BillListBean.TRADE_ING)
    }

    override fun invoke(textView: TextView) {
        showTradeIngBills(textView)
    }
}
