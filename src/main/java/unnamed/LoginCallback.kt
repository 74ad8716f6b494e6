/*
 * Sends the login API result to the LoginPresenter's view: the user data on success and the
 * ApiException on failure. When mView is null, nothing is shown.
 */
package unnamed

import android.content.Context
import com.evtarix.base.driver.model.UserInfoModel
import com.ixdevan.app.BaseResponse
import com.torrofen.spcar.app.module.login.presenter.LoginPresenter

class LoginCallback(
    val presenter: LoginPresenter,
    context: Context,
    showLoading: Boolean,
    cancelable: Boolean
) : ApiObserver<BaseResponse<UserInfoModel>>(
    context,
    showLoading,
    cancelable
) {

    override fun onSuccess(response: BaseResponse<UserInfoModel>) {
        presenter.mView?.onUserInfo(response.data)
    }

    /**
     * Server errors with status LOGIN_TOKEN_MIRROR_ON are dropped here; all others get
     * ApiObserver's default handling.
     */
    override fun onServerError(apiException: ApiException) {
        if (apiException.serverStatus != ErrorCode.LOGIN_TOKEN_MIRROR_ON.code) {
            super.onServerError(apiException)
        }
    }

    override fun onFailure(apiException: ApiException) {
        presenter.mView?.showApiError(apiException)
    }
}
