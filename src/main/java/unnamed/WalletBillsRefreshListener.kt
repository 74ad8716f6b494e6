package unnamed

import com.torrofen.spcar.app.module.wallet.ui.WalletBillsListActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class WalletBillsRefreshListener(private val walletBillsListActivity: WalletBillsListActivity) : OnRefreshListener {
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Passing false reloads the bill list on pull-to-refresh.
        walletBillsListActivity.reloadBills(false)
    }
}
