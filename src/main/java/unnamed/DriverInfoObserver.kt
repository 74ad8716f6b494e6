/*
 * Receives the driver-info response and hands its data to the home presenter's view, passing the
 * loading and error flags through to ApiSubscriber.
 */
package unnamed

import android.content.Context
import com.evtarix.base.driver.model.DriverInfoModel
import com.ixdevan.app.BaseResponse
import com.torrofen.spcar.app.module.home.HomePresenter

class DriverInfoObserver(private val presenter: HomePresenter,
                         context: Context,
                         showLoading: Boolean,
                         showError: Boolean
): ApiSubscriber<BaseResponse<DriverInfoModel>>(context, showLoading, showError)
{
    override fun onSuccess(t: BaseResponse<DriverInfoModel>) {
        // The safe call skips delivery when the presenter has no view, and onError does nothing.
        presenter.mView?.onDriverInfoLoaded(t.data)
    }

    override fun onError(e: ApiException) {
    }
}
