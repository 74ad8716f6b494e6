package unnamed

import com.evtarix.base.driver.base.BaseGrabActivity
import com.evtarix.base.driver.base.grab.GrabOrderPresenter
import com.ixdevan.app.BaseResponse

/**
 * Result of a manual grab request. On success the wait countdown keeps running until the
 * Accepted push or the check; a refused grab stops it and shows the order as robbed.
 */
class GrabOrderObserver(
    private val presenter: GrabOrderPresenter,
    private val activity: BaseGrabActivity<*>,
    showLoading: Boolean,
    showError: Boolean
) : ApiObserver<BaseResponse<Any>>(activity, showLoading, showError) {

    override fun onSuccess(t: BaseResponse<Any>) {
    }

    override fun onFailure(e: ApiException) {
        presenter.cancelCountdown()
        activity.showGrabError(e)
    }
}
