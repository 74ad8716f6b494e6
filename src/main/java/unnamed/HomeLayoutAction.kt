/*
 * Click action for a home-screen layout. It ignores the clicked view and opens the order list from
 * the given activity.
 */
package unnamed

import androidx.constraintlayout.widget.ConstraintLayout

import com.torrofen.spcar.app.module.home.HomeActivity

class HomeLayoutAction(
    private val activity: HomeActivity
):Function1<ConstraintLayout?,Unit>{
    override fun invoke(v: ConstraintLayout?) {
        AppNavigator.openOrderList(activity)
    }
}
