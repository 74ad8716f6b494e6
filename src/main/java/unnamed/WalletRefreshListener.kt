/*
 * Pull-to-refresh handler for the wallet screen: it reloads the page data with refresh = true,
 * then asks the presenter to fetch the account info again.
 */
package unnamed

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.torrofen.spcar.app.module.wallet.ui.WalletActivity

/**
 *  收到事件后刷新钱包页面
 */
class WalletRefreshListener(private val walletActivity: WalletActivity) : OnRefreshListener {

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // 刷新页面元素
        walletActivity.loadData(refresh = true)
        walletActivity.mPresenter.fetchAccountInfo()
    }
}
