/*
 * Reacts to the home bottom bar. Going to work first requests audio recording permission, going
 * off work asks the presenter to set status OFF for the current session, and settings opens order
 * settings.
 */
package unnamed

import android.Manifest
import com.evtarix.base.driver.widget.homebottom.HomeBottomView
import com.torrofen.spcar.app.module.home.HomeActivity

internal class HomeBottomListener(
    val activity: HomeActivity
) : HomeBottomView.OnClickHomeBottomListener {

    override fun onWorkClick() {
        PermissionRequest(activity)
            .addPermission(Manifest.permission.RECORD_AUDIO)
            .request(HomeStartupCallback<Boolean>(this))
    }

    override fun onWorkOffClick() {
        activity.mPresenter.updateWorkStatus(DriverSession.getInstance.cid, "OFF")
    }

    override fun onSettingClick() {
        AppNavigator.openOrderSettings(activity)
    }
}
