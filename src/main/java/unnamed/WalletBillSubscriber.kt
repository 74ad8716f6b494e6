/*
 * Delivers bill pages to the wallet view, passing the append flag through. A network error
 * triggers setRefreshing and a return error triggers setEmptyState; any other code triggers
 * neither. showLoading runs after every error.
 */
package unnamed

import android.content.Context
import com.evtarix.base.driver.bean.BillListBean
import com.ixdevan.app.BaseResponse
import com.torrofen.spcar.app.module.wallet.presenter.WalletPresenter

class WalletBillSubscriber(
        private val walletPresenter: WalletPresenter,
        private val append: Boolean,
        context: Context?
) : ApiSubscriber<BaseResponse<BillListBean>>(context) {

    override fun onSuccess(response: BaseResponse<BillListBean>) {
        walletPresenter.mView?.showBillList(append, response.data)
    }

    override fun onError(apiException: ApiException) {
        if (apiException.errorCode == ApiMessages.NETWORK_ERROR) {
            walletPresenter.mView?.setRefreshing(append)
        } else {
            if (apiException.errorCode == ApiMessages.RETURN_ERROR) {
                walletPresenter.mView?.setEmptyState(append)
            }
        }
        walletPresenter.mView?.showLoading(append)

    }
}
