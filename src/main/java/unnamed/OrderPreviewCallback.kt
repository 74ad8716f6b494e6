/*
 * Handles the order-preview response for orderId and logs the outcome. It opens the manual-grab
 * success screen only when the returned grab and wait times look plausible.
 */
package unnamed

import android.content.Context
import com.evtarix.base.common.model.OrderPreviewBean
import com.ixdevan.app.BaseResponse

class OrderPreviewCallback(
    context: Context, showDialog: Boolean, showError: Boolean, private val orderId: String
) : ApiSubscriber<BaseResponse<OrderPreviewBean>>(context, showDialog, showError) {

    override fun onSuccess(response: BaseResponse<OrderPreviewBean>) {
        SdkLogger.logPush("preview 实时单 - 成功， orderId = $orderId")
        val data = response.data
        // grabMills must lie in (1000, 60000] and waitMills must be at most 60000. For example,
        // grabMills 500 or waitMills 70000 only logs and stops.
        if ((data.grabInfo.grabMills > 1000)
            && (data.grabInfo.grabMills <= 60000)
            && (data.grabInfo.waitMills <= 60000)
        ) {
            RouteNavigator.getInstance.navigateToManualGrabSuccess(data)
        } else {
            SdkLogger.logPush("preview 实时单 - 成功， 请求到的数据不正常，打住到此为止！")
        }
    }

    override fun onFailure(apiException: ApiException) {
        SdkLogger.logPush("preview 实时单 - 失败， orderId = $orderId ,apiException = $apiException")
    }

}
