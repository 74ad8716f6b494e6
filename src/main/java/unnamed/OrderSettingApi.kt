/*
 * Order-setting requests: each method fetches ApiService from ServiceLocator, calls one endpoint
 * and wraps the resulting Flowable with applySchedulers, returning it unsubscribed and possibly
 * null.
 */
package unnamed

import com.evtarix.base.driver.bean.OrderSettingBean
import com.ixdevan.app.BaseResponse
import io.reactivex.Flowable

class OrderSettingApi : RequestHelper() {
    /**
     * action is passed straight to setAssignMode.
     */
    fun sendAction(action: String): Flowable<BaseResponse<Any>>? {
        val apiService = ServiceLocator.getService(ApiService::class.java)
        return applySchedulers(apiService.setAssignMode(action))
    }

    fun removeAction(action: String): Flowable<BaseResponse<Any>>? {
        val apiService = ServiceLocator.getService(ApiService::class.java)
        return applySchedulers(apiService.setDegradeStatus(action))
    }

    fun getAcceptOrderSetting(): Flowable<BaseResponse<OrderSettingBean>>? {
        val apiService = ServiceLocator.getService(ApiService::class.java)
        return applySchedulers(apiService.getAcceptOrderSetting())
    }

}
