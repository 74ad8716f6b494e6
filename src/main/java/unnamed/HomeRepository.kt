package unnamed

import com.alibaba.fastjson.JSONObject
import com.evtarix.base.driver.bean.OrderSettingBean
import com.evtarix.base.driver.model.DriverInfoModel
import com.evtarix.base.driver.model.HomeInfoModel
import com.evtarix.base.driver.model.OrderList
import com.ixdevan.app.BaseResponse
import io.reactivex.Flowable

/**
 * Requests of the driver home screen.
 */
class HomeRepository : RequestHelper() {

    fun getHomeInfo(): Flowable<BaseResponse<HomeInfoModel>> =
            applySchedulers(ServiceLocator.getService(ApiService::class.java).getHomeInfo())

    fun getDriverInfo(): Flowable<BaseResponse<DriverInfoModel>> =
            applySchedulers(ServiceLocator.getService(ApiService::class.java).getDriverInfo())

    /**
     * The orders still in progress (accepted up to waiting for payment), first page.
     */
    fun getInTripOrders(): Flowable<BaseResponse<OrderList>> =
            applySchedulers(ServiceLocator.getService(ApiService::class.java).getOrders(
                    arrayListOf(OrderStatus.Accepted.statusEN, OrderStatus.SetOut.statusEN, OrderStatus.Arrived.statusEN,
                            OrderStatus.Charging.statusEN, OrderStatus.TripEnd.statusEN, OrderStatus.WaitPay.statusEN),
                    null, null, 10, 0))

    fun setWorkStatus(cid: Int, workStatus: String): Flowable<BaseResponse<Any>> =
            applySchedulers(ServiceLocator.getService(ApiService::class.java).setWorkStatus(
                    toRequestBody(JSONObject().apply {
                        put("cid", cid)
                        put("workStatus", workStatus)
                    })))

    fun getAcceptOrderSetting(): Flowable<BaseResponse<OrderSettingBean>> =
            applySchedulers(ServiceLocator.getService(ApiService::class.java).getAcceptOrderSetting())

    fun setAssignMode(action: String): Flowable<BaseResponse<Any>> =
            applySchedulers(ServiceLocator.getService(ApiService::class.java).setAssignMode(action))
}
