/*
 * Handles the wallet account request result: success passes the response data to the view, failure
 * shows the empty state; both skip silently when the view is null.
 */
package unnamed

import android.content.Context

import com.evtarix.base.driver.bean.AccountInfoBean
import com.ixdevan.app.BaseResponse
import com.torrofen.spcar.app.module.wallet.presenter.WalletPresenter

class WalletAccountSubscriber(private val presenter: WalletPresenter, context: Context) : ApiObserver<BaseResponse<AccountInfoBean>>(context) {
    override fun onSuccess(t: BaseResponse<AccountInfoBean>) {
        presenter.mView?.showAccountInfo(t.data)
    }

    override fun onFailure(apiException: ApiException) {
        presenter.mView?.showEmpty()
    }

}
