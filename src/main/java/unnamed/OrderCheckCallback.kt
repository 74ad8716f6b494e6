package unnamed

import com.evtarix.base.driver.base.BaseGrabActivity
import com.evtarix.base.driver.base.grab.GrabOrderPresenter
import com.evtarix.base.driver.bean.OrderCheckBean
import com.ixdevan.app.BaseResponse

/**
 * Result of the check after the grab wait: a grabbed order opens its process screen, otherwise
 * the grab screen shows the order as robbed.
 */
class OrderCheckCallback(
    private val presenter: GrabOrderPresenter,
    private val activity: BaseGrabActivity<*>,
    showLoading: Boolean,
    showError: Boolean
) : ApiObserver<BaseResponse<OrderCheckBean>>(activity, showLoading, showError) {

    override fun onSuccess(t: BaseResponse<OrderCheckBean>) {
        presenter.cancelCountdown()
        if (t.data.flag) {
            AppNavigator.openOrderProcess(activity, t.data.orderId)
            activity.finish()
        } else {
            activity.showGrabError(ApiException(IllegalStateException("order robbed"), ApiMessages.RETURN_ERROR))
        }
    }

    override fun onFailure(e: ApiException) {
        activity.showApiError(e)
    }
}
