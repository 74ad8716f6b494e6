/*
 * Declares what an order screen must do on top of MapPresenterView: show loading, empty and error
 * states, order info, valuation data, cancellation counts and reasons, supply a custom navigation
 * bottom view, and react when an order is cancelled, finished or must be refreshed.
 */
package unnamed

import android.view.View

import com.evtarix.base.driver.bean.CancelCountsBean
import com.evtarix.base.driver.bean.CancelReasonBean
import com.evtarix.base.driver.bean.OrderInfoBean
import com.evtarix.base.driver.bean.ValuationParams

interface OrderView: MapPresenterView {

    fun showBusinessError(apiException: ApiException)

    fun showStatusMessage(status:Int, message:String)

    fun showLoading()

    fun hideLoading()

    fun showEmpty()

    fun showApiError(apiException: ApiException)

    fun onOrderCancelled()

    fun showCancelCounts(data: CancelCountsBean)

    fun showOrderInfo(orderInfo: OrderInfoBean)

    fun showValuationResult(data: ValuationParams)

    fun showValuation(orderInfo: ValuationParams)

    fun showDetailError(apiException: ApiException)

    fun showActionError(apiException: ApiException)

    fun showCancelReasons(data: java.util.ArrayList<CancelReasonBean>?)

    fun getCustomNaviBottomView():View

    fun refreshOrder()
    fun onOrderFinished()
}
