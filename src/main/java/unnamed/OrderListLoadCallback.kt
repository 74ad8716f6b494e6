/*
 * Handles the result of an order-list page request for one tab and forwards it to the presenter's
 * view; nothing is shown when no view is attached. On success it passes the tab, the page, and the
 * counts, left, nextOffset and orders fields of response.data.
 */
package unnamed

import android.content.Context
import com.evtarix.base.driver.model.OrderList
import com.ixdevan.app.BaseResponse
import com.torrofen.spcar.app.module.order.presenter.OrderListPresenter

class OrderListLoadCallback(
    /**
     * 对应的Presenter
     */
    private val presenter: OrderListPresenter, private val tabChange: String,
    /**
     * 查询的页码
     */
    private val currentPage: String, context: Context, showToast: Boolean, showProgress: Boolean
) :
    ApiObserver<BaseResponse<OrderList>>(context, showToast, showProgress) {

    override fun onSuccess(response: BaseResponse<OrderList>) {
        val b = presenter.mView
        if (b != null) {
            //显示订单
            b.showOrderList(
                tabChange,
                currentPage,
                response.data.counts,
                response.data.left,
                response.data.nextOffset,
                response.data.orders
            )
        }
    }

    /**
     * NETWORK_ERROR shows the refresh time and RETURN_ERROR shows the load error; any other code
     * shows neither. Every error ends with showStatusText for this tab and page.
     */
    override fun onError(e: ApiException) {
        if (e.errorCode == ApiMessages.NETWORK_ERROR) {
            val b = presenter.mView
            b?.showRefreshTime(tabChange)
        } else if (e.errorCode == ApiMessages.RETURN_ERROR) {
            val b = presenter.mView
            b?.showLoadError(tabChange)
        }
        val b = presenter.mView
        b?.showStatusText(tabChange, currentPage)
    }

}
