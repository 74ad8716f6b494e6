/*
 * Builds the Flowable for one page of orders: it gets ApiService from ServiceLocator, passes the
 * filters straight to getOrders and wraps the result with applySchedulers.
 */
package unnamed

import io.reactivex.Flowable
import com.evtarix.base.driver.model.OrderList
import com.ixdevan.app.BaseResponse

class OrderListRequest : RequestHelper() {

    /**
     * The nullable status list, page and pageSize are forwarded unchanged; ApiService decides how
     * a null is sent.
     */
    fun fetchOrderList(
        statusList: ArrayList<String>?,
        page: Int?,
        pageSize: Int?,
        orderType: Int,
        orderSource: Int
    ): Flowable<BaseResponse<OrderList>> {
        val service: ApiService = ServiceLocator.getService(ApiService::class.java)
        return applySchedulers(
            service.getOrders(
                statusList,
                page,
                pageSize,
                orderType,
                orderSource
            )
        )
    }
}
