/*
 * Observer for the cancel-counts request: on success it passes the counts to the presenter's view,
 * and its error callback shows the failure on that view.
 */
package unnamed

import android.content.Context
import com.evtarix.base.driver.bean.CancelCountsBean
import com.ixdevan.app.BaseResponse
import com.torrofen.spcar.app.module.order.presenter.OrderProcessPresenter

class CancelCountsCallback(private val presenter: OrderProcessPresenter, context: Context, showLoading: Boolean, cancelable: Boolean) :
    ApiObserver<BaseResponse<CancelCountsBean>>(context, showLoading, cancelable) {
    override fun onSuccess(response: BaseResponse<CancelCountsBean>) {
        // mView may be null, and then the result is discarded.
        presenter.mView?.showCancelCounts(response.data)
    }

    override fun handleError(apiException: ApiException) {
        // Every status except CANCEL_TIMES_OVER_LIMIT goes to the inherited error handling; that
        // one status is passed over here.
        if (apiException.serverStatus != ErrorCode.CANCEL_TIMES_OVER_LIMIT.code) {
            super.handleError(apiException)
        }
    }

    override fun onError(apiException: ApiException) {
        presenter.mView?.showDetailError(apiException)
    }
}
