package unnamed

import com.evtarix.base.driver.bean.OrderSettingBean

/**
 * View of the accept-order settings screen (auto grab and degrade switches).
 */
interface OrderSettingView : ContextProvider {

    fun onNetError(apiException: ApiException)

    fun onSysError(apiException: ApiException)

    fun onOrderSettingLoaded(orderSettingBean: OrderSettingBean)

    fun onDegradeSettingChanged(action: String)

    fun onDegradeRequestFailed(apiException: ApiException)

    fun onAssignModeChanged(action: String)

    fun onAssignModeRequestFailed(apiException: ApiException)
}
