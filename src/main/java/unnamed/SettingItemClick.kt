/*
 * Function-typed click handler for a settings row that opens the about-us screen from the settings
 * activity and ignores the clicked view.
 */
package unnamed

import com.torrofen.spcar.app.module.setting.SettingActivity
import com.torrofen.spcar.app.view.CommonNextView

class SettingItemClick (private val activity: SettingActivity) : (CommonNextView) -> Unit {
    /**
     * 关于我们
     */
    fun onViewClicked(view: CommonNextView) {

        AppNavigator.openAboutUs(activity)
    }

    override fun invoke(p1: CommonNextView) = onViewClicked(p1)

}
