package unnamed

import android.view.View
import com.torrofen.spcar.app.module.wallet.ui.WalletBillsListActivity
import kotlinx.android.synthetic.main.activity_bill_list.*

/**
 * Month selector click: opens the month filter below the month selector.
 */
class BillsListLayoutAction(private val activity: WalletBillsListActivity) : (View) -> Unit {
    override fun invoke(v: View) {
        activity.mPresenter.showMonthFilter(activity.mRlMonth)
    }
}
