/*
 * Routes the order-detail API result to OrderDetailActivity, toggling its network and system error
 * states.
 */
package unnamed

import android.content.Context
import com.evtarix.base.driver.bean.OrderInfoBean
import com.ixdevan.app.BaseResponse
import com.torrofen.spcar.app.module.order.ui.OrderDetailActivity

class OrderDetailCallback(private val activity: OrderDetailActivity, context: Context?, showLoading: Boolean, showToast: Boolean) : ApiObserver<BaseResponse<OrderInfoBean>>(context, showLoading, showToast) {
    override fun onSuccess(response: BaseResponse<OrderInfoBean>) {
        // Both error states are cleared before the data is set, so a successful retry hides any
        // earlier error view.
        activity.setNetErrorEnable(false)
        activity.setSysErrorEnable(false)
        activity.setData(response.data)
    }

    override fun onFailure(apiException: ApiException) {
        // Only these two codes change state; any other error leaves the screen as it was, and
        // neither flag is cleared here.
        if (apiException.errorCode == ApiMessages.NETWORK_ERROR) {
            activity.setNetErrorEnable(true)
        }else if(apiException.errorCode == ApiMessages.RETURN_ERROR){
            activity.setSysErrorEnable(true)
        }
    }
}
