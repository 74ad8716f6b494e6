/*
 * Decides where the splash screen goes after the login attempt; every branch finishes
 * SplashActivity.
 */
package unnamed

import com.evtarix.base.driver.model.UserInfoModel
import com.ixdevan.app.BaseResponse
import com.torrofen.spcar.app.module.SplashActivity

class SplashUserInfoCallback(private val activity: SplashActivity) : LoginManager.LoginCallback {
    override fun onLoginSuccess(response: BaseResponse<UserInfoModel>) {
        AppNavigator.openHome(activity)
        activity.finish()
    }

    override fun onLoginError(apiException: ApiException) {
        // A network error keeps the session and still goes home; any other error clears the
        // session and sends the user to login.
        if (apiException.errorCode == ApiMessages.NETWORK_ERROR) {
            RouteNavigator.getInstance.navigateToHome()
            activity.finish()
        } else {
            DriverSession.getInstance.clearSession()
            RouteNavigator.getInstance.navigateToLogin()
            activity.finish()
        }
    }
}
