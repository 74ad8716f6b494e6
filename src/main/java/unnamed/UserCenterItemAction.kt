/*
 * Adapts a click on a user-center item to a function of CenterItemView. Any item passed in opens
 * the help center from the user-center activity.
 */
package unnamed

import com.torrofen.spcar.app.module.center.basic.view.UserCenterActivity
import com.torrofen.spcar.app.view.CenterItemView

class UserCenterItemAction(private val activity: UserCenterActivity) :
        Function1<CenterItemView, Unit> {

        override fun invoke(it: CenterItemView) {
            onItemClicked(it)
        }

        fun onItemClicked(view: CenterItemView) {

            AppNavigator.openHelpCenter(activity)
        }
    }
