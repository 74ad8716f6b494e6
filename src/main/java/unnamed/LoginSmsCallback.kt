/*
 * API observer for the login SMS-code request that shows the returned tips on the presenter's
 * view.
 */
package unnamed

import android.content.Context
import com.evtarix.base.driver.model.SmsCodeModel
import com.ixdevan.app.BaseResponse
import com.torrofen.spcar.app.module.login.presenter.LoginPresenter

/**
 * The context, showToast and showTitle values go to ApiObserver; presenter and showError are kept
 * on this class.
 */
class LoginSmsCallback (
    val presenter :LoginPresenter,
    val showError: Boolean,
    rxStatusNoBack: Context, showToast: Boolean,
    showTitle: Boolean
): ApiObserver<BaseResponse<SmsCodeModel>>(
    rxStatusNoBack,
    showToast, showTitle
) {
    override fun onSuccess(response: BaseResponse<SmsCodeModel>) {
        // The safe call means no message is shown when the presenter has no view attached.
        presenter.mView?.showMessage(response.data.tips)
    }

    override fun onError(apiException: ApiException) {
    }

}
