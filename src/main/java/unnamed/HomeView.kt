/*
 * View contract for the home screen. It receives loaded driver, home and order data and
 * work-status changes, and has separate callbacks for general, network, system, order-list and API
 * failures.
 */
package unnamed

import com.evtarix.base.driver.model.DriverInfoModel
import com.evtarix.base.driver.model.HomeInfoModel
import com.evtarix.base.driver.model.OrderList

interface HomeView : OrderListener {

    fun onDriverInfoLoaded(driverInfoModel: DriverInfoModel)

    fun onWorkStatusChanged(workStatus: String)

    fun onWorkGuideAction(action: String)

    fun onHomeInfoLoaded(homeInfo: HomeInfoModel?)

    /**
     * Only the first item is shown.
     */
    fun onOrdersLoaded(items: List<OrderList.OrderListItem>)

    fun getHomeInfoError()

    fun getHomeInfoNetError()

    fun getHomeInfoSysError()

    fun getOrderListFail()

    fun onApiError(apiException: ApiException)

}
