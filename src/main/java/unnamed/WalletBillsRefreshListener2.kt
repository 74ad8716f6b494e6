package unnamed

import com.torrofen.spcar.app.module.wallet.ui.WalletBillsListActivity

class WalletBillsRefreshListener2(private val activity: WalletBillsListActivity) : OnRefreshLoadMoreListener {
    override fun onRefresh(refreshLayout: TwinklingRefreshLayout): Unit {
        WalletBillsListActivity.reloadBillsForActivity(this.activity, true)
    }}
