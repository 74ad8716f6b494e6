/*
 * Item callback for the user center: any clicked CenterItemView opens settings through
 * AppNavigator, whichever item it is.
 */
package unnamed

import com.torrofen.spcar.app.module.center.basic.view.UserCenterActivity
import com.torrofen.spcar.app.view.CenterItemView

class UserCenterItemListener(private val activity:UserCenterActivity) : Function1<CenterItemView, Unit> {
    override fun invoke(centerItemView: CenterItemView) {
        AppNavigator.openSettings(activity)
    }
}
