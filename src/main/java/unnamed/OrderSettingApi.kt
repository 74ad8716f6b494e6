package unnamed

import com.evtarix.base.driver.bean.OrderSettingBean
import com.ixdevan.app.BaseResponse

class OrderSettingApi : RequestHelper() {
    /**
     * Each call gets ApiService from the locator and wraps the request with applySchedulers; the
     * result may be null.
     */
    fun sendAction(action: String): DA<BaseResponse<Any>>? {
        val apiService = ServiceLocator.instance.getService(ApiService::class.java)
        return applySchedulers(apiService.sendAction(action))
    }

    fun removeAction(action: String): DA<BaseResponse<Any>>? {
        val apiService = ServiceLocator.instance.getService(ApiService::class.java)
        return applySchedulers(apiService.removeAction(action))
    }

    fun getAcceptOrderSetting(): DA<BaseResponse<OrderSettingBean>>? {
        val apiService = ServiceLocator.instance.getService(ApiService::class.java)
        return applySchedulers(apiService.getAcceptOrderSetting())
    }

}
