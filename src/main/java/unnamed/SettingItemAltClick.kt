/*
 * Function-typed click handler for a settings row that opens the more-settings screen from the
 * settings activity; the clicked view is not used.
 */
package unnamed

import com.torrofen.spcar.app.module.setting.SettingActivity
import com.torrofen.spcar.app.view.CommonNextView

class SettingItemAltClick  constructor(private val activity: SettingActivity) : (CommonNextView) -> Unit {
    /**
     * 系统设置
     */
    fun onViewClicked(view: CommonNextView) {

        AppNavigator.openMoreSettings(activity)
    }

    override fun invoke(p1: CommonNextView) = onViewClicked(p1)

}
