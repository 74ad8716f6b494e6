package unnamed

import android.app.Activity
import com.evtarix.base.driver.base.grab.GrabOrderPresenter
import com.ixdevan.app.BaseResponse
import com.torrofen.spcar.app.R

/**
 * Result of switching the assign mode from the "order robbed" dialog; the grab screen closes
 * either way, since its order is gone.
 */
class GrabOrderAssignModeCallback(
    private val presenter: GrabOrderPresenter,
    private val assignMode: String,
    private val activity: Activity,
    showLoading: Boolean,
    showError: Boolean
) : ApiObserver<BaseResponse<Any>>(activity, showLoading, showError) {

    override fun onSuccess(t: BaseResponse<Any>) {
        DriverSession.getInstance.driverAcceptSettingType = assignMode
        IFlytekManager.instance.speak(activity.getString(R.string.open_auto_grab_success))
        activity.showDzShortToast(activity.getString(R.string.open_auto_grab_success))
        presenter.cancelCountdown()
        activity.finish()
    }

    override fun onFailure(e: ApiException) {
        IFlytekManager.instance.speak(activity.getString(R.string.open_auto_grab_fail))
        activity.showDzShortToast(activity.getString(R.string.open_auto_grab_fail))
        presenter.cancelCountdown()
        activity.finish()
    }
}
