/*
 * When the response's count is above zero, passes its orders to the presenter's view. A zero count
 * and any API error both call getOrderListFail, and nothing is called while mView is null.
 */
package unnamed

import android.content.Context

import com.evtarix.base.driver.model.OrderList
import com.ixdevan.app.BaseResponse
import com.torrofen.spcar.app.module.home.HomePresenter

/**
 * 订单列表回调
 */
internal class OrderListCallback(private val presenter: HomePresenter, context: Context)
    : ApiObserver<BaseResponse<OrderList>>(context) {
    override fun onSuccess(response: BaseResponse<OrderList>) {

        if (response.data.counts > 0) {
            presenter.mView?.onOrdersLoaded(response.data.orders)
        } else {
            presenter.mView?.getOrderListFail()

        }
    }

    override fun onError(apiException: ApiException) {
        presenter.mView?.getOrderListFail()
    }
}
