/*
 * Click handler on the home screen that hides the auto-grab tip when it is visible and otherwise
 * hides the grab-setting tip, whatever that tip's state.
 */
package unnamed

import android.view.View
import com.torrofen.spcar.app.module.home.HomeActivity
import com.torrofen.spcar.app.module.home.view.AutoGrabTipView

class AutoGrabTipClickAction(val activity: HomeActivity) : (View) -> Unit {

    override fun invoke(v: View) {
        if (activity.findViewById<AutoGrabTipView>(ViewIds.view_auto_grab_tip).isVisibleState()) {
            activity.setAutoGrabTipVisible(false)
        } else {
            activity.setGrabSettingTipVisible(false)
        }
    }
}
