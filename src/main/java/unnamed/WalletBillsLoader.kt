package unnamed

import android.view.View
import com.torrofen.spcar.app.module.wallet.ui.WalletBillsListActivity
import kotlinx.android.synthetic.main.activity_bill_list.*

/**
 * Bill-type selector click: opens the type filter below the type selector, marking the current type.
 */
class WalletBillsLoader(private val activity: WalletBillsListActivity) : (View) -> Unit {
    override fun invoke(v: View) {
        activity.mPresenter.showStatusFilter(activity, activity.mRlStatus, activity.billQueryStatus)
    }
}
