/*
 * Handles the reply to a work-status change: on success it stores the new status in DriverSession
 * and tells the home view; on error it passes the ApiException to the view.
 */
package unnamed

import android.content.Context

import com.ixdevan.app.BaseResponse
import com.torrofen.spcar.app.module.home.HomePresenter

class HomeWorkStatusCallback(
    private val presenter: HomePresenter,
    private val workStatus: String,
    context: Context?,
    showLoading: Boolean,
    cancelable: Boolean
) : ApiObserver<BaseResponse<Any>>(context, showLoading, cancelable) {

    override fun onSuccess(response: BaseResponse<Any>) {
        // Any value other than "ON" is stored as "OFF", but the view still receives the raw
        // workStatus.
        if ("ON" == workStatus) {
            DriverSession.getInstance.driverWorkStatus = "ON"
        } else {
            DriverSession.getInstance.driverWorkStatus = "OFF"
        }
        // When the view is null, nothing is notified.
        presenter.mView?.onWorkStatusChanged(workStatus)
    }

    override fun onError(apiException: ApiException) {
        presenter.mView?.onApiError(apiException)
    }
}
