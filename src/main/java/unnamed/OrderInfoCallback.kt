/*
 * Routes an order-info result to the presenter's view, looked up at delivery time: data on
 * success, the ApiException on failure. Both are dropped when that view is null.
 */
package unnamed

import android.content.Context

import com.evtarix.base.driver.bean.OrderInfoBean
import com.ixdevan.app.BaseResponse
import com.torrofen.spcar.app.module.order.presenter.OrderProcessPresenter

class OrderInfoCallback(
    private val presenter: OrderProcessPresenter,
    context: Context,
    showLoading: Boolean,
    showErrorToast: Boolean
) : ApiSubscriber<BaseResponse<OrderInfoBean>>(context, showLoading, showErrorToast) {
    override fun onSuccess(response: BaseResponse<OrderInfoBean>) {
        val view = presenter.mView
        view?.showOrderInfo(response.data)
    }

    override fun onError(apiException: ApiException) {
        val view = presenter.mView
        view?.showApiError(apiException)
    }
}
