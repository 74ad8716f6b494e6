/*
 * Handles a tap on the degrade icon by passing the current degrade status through the activity's
 * toggleSetting and sending the result to the presenter; without loaded settings or degrade info,
 * nothing happens.
 */
package unnamed

import android.widget.ImageView
import com.evtarix.base.driver.bean.OrderSettingBean
import com.torrofen.spcar.app.module.home.ui.OrderSettingActivity

internal class DegradeIconClickAction(private val activity: OrderSettingActivity) : (ImageView) -> Unit {

	override fun invoke(v: ImageView) {
        activity.settingBean?.degradeInfo?.let {
			val newStatus = activity.toggleSetting(it.degradeStatus)
			activity.presenterOf.requestDegradeSetting(newStatus)
            return
        }
	}
}
