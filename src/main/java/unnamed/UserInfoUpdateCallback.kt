/*
 * Handles the profile-update reply: success opens the personal info screen. The three
 * update-profile error statuses show the server's message as a code error, and any other error
 * falls back to ApiObserver's default handling.
 */
package unnamed

import android.content.Context

import com.ixdevan.app.BaseResponse
import com.torrofen.spcar.app.module.center.basic.presenter.UserInfoPresenter

/**
 * 更新用户信息回调
 */
class UserInfoUpdateCallback(
    private val presenter: UserInfoPresenter,
    context: Context?,
    showLoading: Boolean,
    cancelable: Boolean
) : ApiObserver<BaseResponse<Any>>(context, showLoading, cancelable) {

    override fun onSuccess(response: BaseResponse<Any>) {
        presenter.mView?.openPersonalInfo()
    }

    override fun onError(apiException: ApiException) {
        val serverStatus = apiException.serverStatus

        if (serverStatus == UserInfoPresenter.ERROR_UPDATEPRIFILE_40000 ||
            serverStatus == UserInfoPresenter.ERROR_UPDATEPRIFILE_40001 ||
            serverStatus == UserInfoPresenter.ERROR_UPDATEPRIFILE_40002
        ) {
            val errorMessage = apiException.message
            // For these three statuses, a null or empty message means nothing is shown, and the
            // default error handling is skipped as well.
            if (!errorMessage.isNullOrEmpty()) {
                presenter.mView?.showCodeError(apiException.message!!)
            }
        } else {
            super.onError(apiException)
        }
    }
}
