package unnamed

import com.torrofen.spcar.app.module.wallet.ui.WalletBillsListActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

class WalletBillsRefreshListener(private val walletBillsListActivity: WalletBillsListActivity) : OnLoadMoreListener {
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Passing false loads the next page of the bill list on pull-up.
        walletBillsListActivity.reloadBills(false)
    }
}
