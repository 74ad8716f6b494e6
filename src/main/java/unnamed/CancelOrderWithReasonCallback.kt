/*
 * Handles a cancel-with-reason order request for an OrderProcessPresenter: success shows the
 * view's loading state, and failure shows a business error.
 */
package unnamed

import android.content.Context
import com.ixdevan.app.BaseResponse
import com.torrofen.spcar.app.module.order.presenter.OrderProcessPresenter

class CancelOrderWithReasonCallback(private val presenter: OrderProcessPresenter, context: Context, showLoading: Boolean, showError: Boolean) : ApiObserver<BaseResponse<Any>>(context, showLoading, showError) {

    override fun onSuccess(response: BaseResponse<Any>) {
        presenter.mView?.showLoading()
    }

    override fun onError(apiException: ApiException) {
        // A CANCEL_TIMES_OVER_LIMIT server status bypasses ApiObserver's own onError; only other
        // statuses reach it.
        if (apiException.serverStatus != ErrorCode.CANCEL_TIMES_OVER_LIMIT.code) {
            super.onError(apiException)
        }
    }

    override fun onFailure(apiException: ApiException) {
        presenter.mView?.showBusinessError(apiException)
    }
}
