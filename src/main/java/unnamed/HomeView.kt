package unnamed

import com.evtarix.base.driver.model.DriverInfoModel
import com.evtarix.base.driver.model.HomeInfoModel
import com.evtarix.base.driver.model.OrderList

/**
 * Home view contract. Home info failures are split into generic, network and system callbacks.
 */
interface HomeView : OrderListener {

    fun showDriverInfo(ud: DriverInfoModel)

    fun showToast(msg: String)

    fun showDialog(msg: String)

    fun showHomeInfo(homeInfo: HomeInfoModel)

    /**
     * Items may be null.
     */
    fun showOrderList(list: List<OrderList.OrderListItem?>)

    fun getHomeInfoError()

    fun getHomeInfoNetError()

    fun getHomeInfoSysError()

    fun getOrderListFail()

    fun showApiError(e: ApiException)

}
