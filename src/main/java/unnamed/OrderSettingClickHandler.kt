/*
 * On an ImageView click, toggles the current assignMode through the activity and sends the new
 * setting to the presenter. It does nothing while settingBean is null.
 */
package unnamed

import android.widget.ImageView
import com.torrofen.spcar.app.module.home.ui.OrderSettingActivity

internal class OrderSettingClickHandler(val activity: OrderSettingActivity) : (ImageView) -> Unit {
	override fun invoke(view: ImageView) {
		activity.settingBean?.let { setting ->
			activity.mPresenter.updateSetting(activity.toggleSetting(setting.assignMode))
		}
	}
}
