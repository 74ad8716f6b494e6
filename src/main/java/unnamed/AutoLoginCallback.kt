/*
 * Handles the auto-login response for AutoLoginActivity. On success it stops the photo loading
 * indicator, saves a non-empty token as the HTTP token, and opens the guide or home page by audit
 * status; if no token came back it clears the login state instead. It finishes the activity in
 * every success case. On failure it shows the manual login button, then either resets the session
 * or shows a dialog for the LOGIN_TOKEN_OTHER_ON status.
 */
package unnamed

import android.content.Context
import android.view.View
import com.evtarix.base.driver.model.UserInfoModel
import com.evtarix.base.driver.widget.ShadowButton
import com.ixdevan.app.BaseResponse
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.module.login.AutoLoginActivity
import com.torrofen.spcar.app.view.LoadingHeadView

internal class AutoLoginCallback(val activity: AutoLoginActivity, context: Context) : ApiObserver<BaseResponse<UserInfoModel>>(
    context
) {

    override fun onSuccess(response: BaseResponse<UserInfoModel>) {
        activity.findViewById<LoadingHeadView>(R.id.ivLoginUserPhoto).hideLoading()
        val userInfo = response.data

        // A null token clears the saved state; an empty token still navigates but keeps the
        // previous HTTP token.
        val token = userInfo.token
        if (token != null) {
            if (token.isNotEmpty()) {
                // 构建新的token
                ServiceLocator.httpToken = token
            }
            // Only AUDIT_NO_SUBMIT opens the guide; any other valid value, including unknown ones,
            // opens home.
            when (userInfo.valid) {
                AuditStatus.AUDIT_NO_SUBMIT.result -> {
                    AppNavigator.openGuide(activity)
                }
                else -> {
                    // 直接进入Home页
                    AppNavigator.openHome(activity)
                }
            }

        } else {
            activity.clearLoginState()
        }

        activity.finish()
    }

    override fun onError(apiException: ApiException) {
        val serverStatus = apiException.serverStatus
        // This status skips super.onError, so the base observer's default error handling does not
        // run for it.
        if (serverStatus == ErrorCode.LOGIN_TOKEN_OTHER_ON.code) {
            // 被别人顶号的逻辑处理
        } else {
            super.onError(apiException)
        }
    }

    override fun onFailure(apiException: ApiException) {
        activity.findViewById<LoadingHeadView>(R.id.ivLoginUserPhoto).hideLoading()

        // 显示登录按钮
        val freeLogin = activity.findViewById<ShadowButton>(R.id.mBtAutoLogin)
        freeLogin.visibility = View.VISIBLE

        // An invalid login clears the session and routes to login; other statuses leave this
        // screen open with the button visible.
        if (activity.isLoginInvalid(apiException)) {
            DriverSession.getInstance.clearSession()
            RouteNavigator.getInstance.navigateToLogin()
            activity.finish()
        } else {
            when (apiException.serverStatus) {
                ErrorCode.LOGIN_TOKEN_OTHER_ON.code -> {
                    // 被别人顶号的逻辑处理
                    val message: String? = if (apiException.message.isNullOrEmpty()) {
                        activity.getString(R.string.mirror_is_online)
                    } else {
                        apiException.message
                    }
                    // The fallback string is used when the server message is null or empty, so
                    // message cannot be null here.
                    activity.showLoginFailedDialog(activity, message!!)
                }
            }
        }
    }

}
