package unnamed

import android.content.Context
import com.evtarix.base.driver.model.DriverInfoModel
import com.ixdevan.app.BaseResponse
import com.torrofen.spcar.app.module.center.basic.presenter.UserInfoPresenter

/**
 * Result of the driver-profile request: the profile is shown; a network failure shows the net
 * error overlay and a server error the system error overlay.
 */
class DriverInfoCallback(
    private val presenter: UserInfoPresenter,
    context: Context,
    showLoading: Boolean,
    showError: Boolean
) : ApiObserver<BaseResponse<DriverInfoModel>>(context, showLoading, showError) {

    override fun onSuccess(t: BaseResponse<DriverInfoModel>) {
        presenter.mView?.showDriverInfo(t.data)
    }

    override fun onFailure(e: ApiException) {
        if (e.errorCode == ApiMessages.NETWORK_ERROR) {
            presenter.mView?.getDriverInfoNetError()
        } else if (e.errorCode == ApiMessages.RETURN_ERROR) {
            presenter.mView?.getDriverInfoSysError()
        }
    }
}
