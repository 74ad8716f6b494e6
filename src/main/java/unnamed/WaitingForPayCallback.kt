/*
 * Handles the pending-payment order response: on success the activity first receives the order
 * data and then starts its countdown, while any API error closes the activity. context, isDelay
 * and isShowDialog are passed unchanged to ApiObserver.
 */
package unnamed

import android.content.Context
import com.evtarix.base.driver.bean.OrderInfoBean
import com.ixdevan.app.BaseResponse
import com.torrofen.spcar.app.module.order.ui.WaitingForPayActivity

/**
 * 待支付订单回调
 */
class WaitingForPayCallback(
    private val activity: WaitingForPayActivity,
    context: Context,
    isDelay: Boolean,
    isShowDialog: Boolean
) : ApiObserver<BaseResponse<OrderInfoBean>>(context, isDelay, isShowDialog) {

    override fun onSuccess(response: BaseResponse<OrderInfoBean>) {
        activity.setData(response.data)
        activity.startCountdown()
    }

    override fun onError(error: ApiException) {
        activity.finish()
    }
}
