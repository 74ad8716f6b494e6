/*
 * Builds scheduled Flowable requests against ApiService: two methods post an order id and a
 * location as a JSON body to grabOrder, one sends an assign-mode action, and one fetches an order
 * check by id.
 */
package unnamed

import com.alibaba.fastjson.JSONObject
import com.evtarix.base.driver.bean.OrderCheckBean
import com.ixdevan.app.BaseResponse
import io.reactivex.Flowable

class OrderApiService : RequestHelper() {
    fun submitOrderLocation(orderId: String, location: String): Flowable<BaseResponse<Any>> {
        return applySchedulers(
            ServiceLocator.getService<ApiService>(ApiService::class.java).grabOrder(
                toRequestBody(
                    JSONObject().apply {
                        // The keys orderId and location form the JSON object that toRequestBody
                        // turns into the request body.
                        put("orderId", orderId)
                        put("location", location)
                    }
                )
            )
        )
    }

    /**
     * Builds the same grabOrder request as submitOrderLocation, with identical keys and values.
     */
    fun submitOrderLocationAlt(orderId: String, location: String): Flowable<BaseResponse<Any>> {
        return applySchedulers(
            ServiceLocator.getService<ApiService>(ApiService::class.java).grabOrder(
                toRequestBody(
                    JSONObject().apply {
                        put("orderId", orderId)
                        put("location", location)
                    }
                )
            )
        )
    }

    /**
     * The action string is passed straight to setAssignMode without a JSON body.
     */
    fun sendOrderAction(action: String): Flowable<BaseResponse<Any>> {
        return applySchedulers(
            ServiceLocator.getService<ApiService>(ApiService::class.java).setAssignMode(action)
        )
    }

    /**
     * Unlike the other calls, the response carries a typed OrderCheckBean payload.
     */
    fun fetchOrderCheck(orderId: String): Flowable<BaseResponse<OrderCheckBean>> {
        return applySchedulers(
            ServiceLocator.getService<ApiService>(ApiService::class.java).getOrderCheck(orderId)
        )
    }
}
