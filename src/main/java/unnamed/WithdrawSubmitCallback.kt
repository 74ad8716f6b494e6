/*
 * Handles the withdrawal submit response: success closes the page, and errors go through the
 * handleError override below.
 */
package unnamed

import android.content.Context

import com.ixdevan.app.BaseResponse
import com.torrofen.spcar.app.module.bill.presenter.WithdrawPresenter

class WithdrawSubmitCallback(
        private val presenter: WithdrawPresenter,
        context: Context,
        showLoading: Boolean
) : ApiObserver<BaseResponse<Any>>(context, showLoading) {

    override fun onSuccess(response: BaseResponse<Any>) {
        presenter.mView?.finishPage()
    }

    override fun handleError(apiException: ApiException) {
        val statusCode = apiException.serverStatus
        // For the three withdrawal error codes from WithdrawPresenter, the exception's message is
        // shown on the view, or nothing if it is null or empty. Any other status falls back to
        // ApiObserver's default handling.
        if(statusCode in arrayOf(WithdrawPresenter.ERROR_WITHDRAWAL_40000, WithdrawPresenter.ERROR_WITHDRAWAL_40001,WithdrawPresenter.ERROR_WITHDRAWAL_40002)) {
            val msg = apiException.message
            if(!msg.isNullOrEmpty()) {
                presenter.mView?.showErrorMessage(msg)
            }
        } else {
            super.handleError(apiException)
        }
    }
}
