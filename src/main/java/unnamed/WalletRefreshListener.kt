package unnamed

import com.torrofen.spcar.app.module.wallet.ui.WalletActivity

/**
 *  收到事件后刷新钱包页面
 */
class WalletRefreshListener(private val walletActivity: WalletActivity) : EventObserver {

    /**
     * Every event triggers a full reload with a loading indicator plus a presenter refresh.
     */
    override fun onEvent(msg: EventMessage) {
        // 刷新页面元素
        walletActivity.loadData(needLoading = true)
        walletActivity.presenter.refresh()
    }
}
