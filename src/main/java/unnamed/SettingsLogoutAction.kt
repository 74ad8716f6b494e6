/*
 * Click action on the settings screen that opens the app market page for the activity, ignoring
 * the clicked view.
 */
package unnamed

import com.torrofen.spcar.app.module.setting.SettingActivity
import com.torrofen.spcar.app.view.CommonNextView
import kotlin.jvm.internal.Lambda

internal class SettingsLogoutAction(
    private val activity: SettingActivity
) : Lambda<Unit>(1),
    Function1<CommonNextView, Unit> {

    override fun invoke(it: CommonNextView) {
        onLogoutClick(it)
    }

    fun onLogoutClick(logout: CommonNextView) {
        AppNavigator.openAppMarket(activity)
    }
}
