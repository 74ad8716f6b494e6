/*
 * Click handler on the settings screen that opens the service agreement page through AppNavigator;
 * the clicked view is not used.
 */
package unnamed

import com.torrofen.spcar.app.module.setting.SettingActivity
import com.torrofen.spcar.app.view.CommonNextView

class SettingClearHandler(private val activity: SettingActivity) :
    ((CommonNextView) -> Unit){

    fun onClearClick(view: CommonNextView?) {
        // 执行对应的跳转
        AppNavigator.openServiceAgreement(activity)
    }

    override fun invoke(p1: CommonNextView) {
        onClearClick(p1)
    }
}
