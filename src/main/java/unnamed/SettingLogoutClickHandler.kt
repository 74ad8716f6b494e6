/*
 * Click handler on the settings screen whose onLogoutClick opens the contact-us page through
 * AppNavigator; the view argument is ignored.
 */
package unnamed

import com.torrofen.spcar.app.module.setting.SettingActivity
import com.torrofen.spcar.app.view.CommonNextView

class SettingLogoutClickHandler(private val activity: SettingActivity) :
    ((CommonNextView) -> Unit){

    /**
     * 设置中的联系我们
     */
    fun onLogoutClick(view: CommonNextView?) {
        // 执行对应的跳转
        AppNavigator.openContactUs(activity)
    }

    override fun invoke(p1: CommonNextView) {
        onLogoutClick(p1)
    }
}
