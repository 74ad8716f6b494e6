/*
 * Switches the developer location mode between its two values. It then saves the new mode and
 * restarts location so the change takes effect.
 */
package unnamed

import android.view.View
import com.evtarix.base.common.developer.DeveloperActivity
import com.ixdevan.log.LogAutoHelper

class DeveloperModeToggleListener(val activity: DeveloperActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // Adding one modulo 2 flips the value: mode 0 becomes 1, and 1 becomes 0.
        DeveloperActivity.setLocationMode(activity, (DeveloperActivity.getLocationMode(activity) + 1) % 2)
        DeveloperActivity.refreshLocationMode(activity)
        // This is read back after the set, so the stored value is the new mode.
        PreferenceHelper.putInt("CURRENT_LOCATION_MODE", DeveloperActivity.getLocationMode(activity))
        // Stopping and then starting location makes it run again under the new mode.
        LocationManager.getInstance.stopLocation()
        LocationManager.getInstance.startLocation()
        activity.showShortToast("切换成功")
        LogAutoHelper.onClick(v)
    }
}
