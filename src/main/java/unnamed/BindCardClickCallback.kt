package unnamed

import android.content.Context
import com.ixdevan.app.BaseResponse
import com.torrofen.spcar.app.module.bill.presenter.BindCardPresenter

/**
 * Result of binding the card: success opens the success dialog (the view's hideLoading); a server
 * message is shown under the card number.
 */
class BindCardClickCallback(private val presenter: BindCardPresenter, context: Context) :
    ApiObserver<BaseResponse<Any>>(context, true) {

    override fun onSuccess(t: BaseResponse<Any>) {
        presenter.mView?.hideLoading()
    }

    override fun onFailure(e: ApiException) {
        val message = e.message
        if (!message.isNullOrEmpty()) {
            presenter.mView?.showError(message)
        }
    }
}
