/*
 * Pull-to-refresh listener that asks the wallet bills activity to reload its bills, passing true
 * on every refresh gesture.
 */
package unnamed

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.torrofen.spcar.app.module.wallet.ui.WalletBillsListActivity

class WalletBillsPullRefreshListener(private val activity: WalletBillsListActivity) : OnRefreshListener {
    override fun onRefresh(refreshLayout: RefreshLayout): Unit {
        this.activity.reloadBills(true)
    }}
