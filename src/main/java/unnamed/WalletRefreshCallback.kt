package unnamed

import android.content.Context
import com.ixdevan.app.BaseResponse
import com.torrofen.spcar.app.module.wallet.presenter.WalletPresenter

/**
 * After the refresh call succeeds, reloads account info; errors are ignored.
 */
class WalletRefreshCallback(
        private val presenter: WalletPresenter,
        context: Context?

) : ApiSubscriber<BaseResponse<Any>>(context) {
    override fun onSuccess(response: BaseResponse<Any>) {
        // Called on success, before the account info is fetched again.
        presenter.mView?.showError()
        presenter.fetchAccountInfo()
    }

    override fun onError(apiException: ApiException) {
    }


}
