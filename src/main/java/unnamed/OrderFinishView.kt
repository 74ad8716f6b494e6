package unnamed

import com.evtarix.base.driver.bean.OrderInfoBean

/**
 * View side of the order-finish screen, driven by OrderFinishPresenter's callbacks.
 */
interface OrderFinishView : ContextProvider {

    fun onOrderInfoLoaded(orderInfoBean: OrderInfoBean)

    fun onApiFailure(apiException: ApiException)

    fun onApiError(apiException: ApiException)

    /**
     * The extra charges are uploaded: go on to collect the fare.
     */
    fun startPayment()
}
