/*
 * Handles the result of a grab check for one order. On success it logs and, only when the response
 * flag is true, opens the grab-success screen with the order id and the start and end addresses
 * from the countdown task's push model. On failure it only logs.
 */
package unnamed

import android.content.Context
import com.evtarix.base.common.model.AutoGrabSuccessInfo
import com.evtarix.base.driver.bean.OrderCheckBean
import com.ixdevan.app.BaseResponse

internal class GrabCheckCallback(
    private val presenter: GrabCountDownTask,
    private val orderId: String,

    context: Context,
    showLoading: Boolean,
    cancelable: Boolean
) :
    ApiObserver<BaseResponse<OrderCheckBean>>(context, showLoading, cancelable) {

    override fun onSuccess(response: BaseResponse<OrderCheckBean>) {
        SdkLogger.logPush("GrabCountDownTask check 成功， orderId = $orderId")
        // A false flag ends here without navigation; missing addresses become empty strings, so
        // AutoGrabSuccessInfo always gets non-null text.
        if (response.data.flag) {
            RouteNavigator.getInstance.navigateToGrabSuccess(
                AutoGrabSuccessInfo(
                    orderId,
                    presenter.dzDriverPushModel.bizData?.startAddr ?: "",
                    presenter.dzDriverPushModel.bizData?.endAddr?: ""
                )
            )
        }
    }

    override fun onFailure(apiException: ApiException) {
        SdkLogger.logPush("GrabCountDownTask check 失败， orderId = $orderId ,apiException = $apiException")
    }
}
