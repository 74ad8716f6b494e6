/*
 * Handles the response to a degrade-setting request. Success shows the message given at
 * construction on the presenter's view, and failure passes the ApiException to that view. If the
 * view is null, nothing is shown.
 */
package unnamed

import android.content.Context
import com.ixdevan.app.BaseResponse
import com.torrofen.spcar.app.module.home.presenter.OrderSettingPresenter

open class DegradeSettingCallback(
        private val presenter: OrderSettingPresenter,
        private val message: String,
        context: Context,
        showLoading: Boolean,
        showError: Boolean
) : ApiSubscriber<BaseResponse<Any>>(context, showLoading, showError) {


    override fun onSuccess(response: BaseResponse<Any>) {
        presenter.mView?.onDegradeSettingChanged(message)
    }

    override fun onError(apiException: ApiException) {
        presenter.mView?.onDegradeRequestFailed(apiException)
    }
}
