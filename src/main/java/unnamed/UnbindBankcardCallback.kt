package unnamed

import android.content.Context
import com.ixdevan.app.BaseResponse
import com.torrofen.spcar.app.module.wallet.presenter.WalletPresenter

/**
 * After the card is unbound, says so and reloads account info; errors are ignored.
 */
class UnbindBankcardCallback(
        private val presenter: WalletPresenter,
        context: Context?

) : ApiSubscriber<BaseResponse<Any>>(context) {
    override fun onSuccess(response: BaseResponse<Any>) {
        // Called on success, before the account info is fetched again.
        presenter.mView?.showUnbindSuccess()
        presenter.fetchAccountInfo()
    }

    override fun onError(apiException: ApiException) {
    }


}
