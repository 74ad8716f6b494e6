package unnamed

import android.content.Context
import com.evtarix.base.driver.model.LogoffModel
import com.ixdevan.app.BaseResponse
import com.torrofen.spcar.app.module.login.LoginActivity
import com.torrofen.spcar.app.module.setting.SettingMoreActivity

/**
 * Result of the account log-off: as after a logout, the session is cleared and the login screen
 * is the only one left. A failure changes nothing.
 */
internal class LogoffCallback(
    private val settingMoreActivity: SettingMoreActivity,
    context: Context
) : ApiObserver<BaseResponse<LogoffModel>>(context) {

    override fun onSuccess(response: BaseResponse<LogoffModel>) {
        ServiceLocator.clearAll()
        DriverSession.getInstance.clearSession()
        RouteNavigator.getInstance.navigateToLogin()
        MeterState.getInstance.finishAllExcept(LoginActivity::class.java)
    }

    override fun onFailure(e: ApiException) {
    }
}
