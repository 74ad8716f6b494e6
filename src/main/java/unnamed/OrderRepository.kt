/*
 * Turns order actions into ApiService requests. Three kinds of argument are handled: bare ids go
 * to the service unchanged, loose fields are gathered into a fastjson JSONObject, and ready-made
 * request objects are passed as they are. Both of the last two are converted through the inherited
 * toRequestBody. No state is kept between calls.
 */
package unnamed

import com.alibaba.fastjson.JSONObject
import com.evtarix.base.driver.bean.CancelCountsBean
import com.evtarix.base.driver.bean.CancelReasonBean
import com.evtarix.base.driver.bean.OrderInfoBean
import com.evtarix.base.driver.bean.ValuationParams
import com.evtarix.base.driver.model.request.EndTripRequest
import com.evtarix.base.driver.model.request.UploadChargesRequest
import com.ixdevan.app.BaseResponse
import io.reactivex.Flowable

import java.util.ArrayList

/**
 * Every call builds its own ApiService from ServiceLocator and hands the result through
 * applySchedulers, so callers get a Flowable they subscribe to themselves.
 */
class OrderRepository : RequestHelper(), OrderModel {

    fun getOrderCancelCounts(): Flowable<BaseResponse<CancelCountsBean>> =
            applySchedulers(ServiceLocator.getService(ApiService::class.java)
                    .getOrderCancelCounts())

    fun getCancelReasons(): Flowable<BaseResponse<ArrayList<CancelReasonBean>>> =
            applySchedulers(ServiceLocator.getService(ApiService::class.java)
                    .getCancelReasons())

    /**
     * Sends location, orderId, code and cancelRemark under exactly those keys. It uses the same
     * cancelOrder endpoint as cancelOrder below, whose body has no code or cancelRemark.
     */
    fun cancelOrderWithReason(location: String, orderId: String, code: Int, cancelRemark: String): Flowable<BaseResponse<Any>> {
        val body = JSONObject()
        body["location"] = location
        body["orderId"] = orderId
        body["code"] = code
        body["cancelRemark"] = cancelRemark
        return applySchedulers(ServiceLocator.getService(ApiService::class.java)
                .cancelOrder(toRequestBody(body)))
    }

    /**
     * The whole request object is serialized by toRequestBody and sent to endTripWithCharges.
     */
    fun endTrip(endTripRequest: EndTripRequest): Flowable<BaseResponse<Any>> =
            applySchedulers(ServiceLocator.getService(ApiService::class.java)
                    .endTripWithCharges(toRequestBody(endTripRequest)))

    fun cancelOrder(location: String, orderId: String): Flowable<BaseResponse<Any>> {
        val body = JSONObject()
        body["location"] = location
        body["orderId"] = orderId
        return applySchedulers(ServiceLocator.getService(ApiService::class.java)
                .cancelOrder(toRequestBody(body)))
    }

    /**
     * Reads valuation parameters by order id alone, through the service's getValuationParams
     * endpoint.
     */
    fun getValuationByOrder(orderId: String): Flowable<BaseResponse<ValuationParams>> =
            applySchedulers(ServiceLocator.getService(ApiService::class.java)
                    .getValuationParams(orderId))

    fun getOrderInfo(orderId: String): Flowable<BaseResponse<OrderInfoBean>> =
            applySchedulers(ServiceLocator.getService(ApiService::class.java)
                    .getOrderDetail(orderId))

    /**
     * Despite its name, this posts location and orderId to startValuation, not to the
     * getValuationParams endpoint used by getValuationByOrder.
     */
    fun getValuationParams(location: String, orderId: String): Flowable<BaseResponse<ValuationParams>> {
        val body = JSONObject()
        body["location"] = location
        body["orderId"] = orderId
        return applySchedulers(ServiceLocator.getService(ApiService::class.java)
                .startValuation(toRequestBody(body)))
    }

    fun uploadCharges(uploadChargesRequest: UploadChargesRequest): Flowable<BaseResponse<Any>> =
            applySchedulers(ServiceLocator.getService(ApiService::class.java)
                    .uploadCharges(toRequestBody(uploadChargesRequest)))
}
