/*
 * A LinearLayout click action that opens the wallet screen from the user center activity and
 * ignores the layout it is given.
 */
package unnamed

import android.widget.LinearLayout
import com.torrofen.spcar.app.module.center.basic.view.UserCenterActivity

class UserCenterLayoutAction(val activity: UserCenterActivity) : (LinearLayout) -> Unit {
    override fun invoke(layout: LinearLayout) {
        AppNavigator.openWallet(activity)
    }

}
