/*
 * Handles the logout response. On success it clears the services and the driver session, navigates
 * to login, then asks MeterState to finish activities other than LoginActivity. On failure it does
 * nothing.
 */
package unnamed

import android.content.Context
import com.evtarix.base.driver.model.LogoutModel
import com.ixdevan.app.BaseResponse
import com.torrofen.spcar.app.module.login.LoginActivity
import com.torrofen.spcar.app.module.setting.SettingActivity

/**
 * Callback for logout requests.
 */
internal class LogoutCallback(
    private val settingActivity: SettingActivity,
    context: Context
) : ApiObserver<BaseResponse<LogoutModel>>(context) {

    override fun onSuccess(response: BaseResponse<LogoutModel>) {
        ServiceLocator.clearAll()
        DriverSession.getInstance.clearSession()
        RouteNavigator.getInstance.navigateToLogin()
        MeterState.getInstance.finishAllExcept(LoginActivity::class.java)
    }

    override fun onFailure(e: ApiException) {
    }
}
