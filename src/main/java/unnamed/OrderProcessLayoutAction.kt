/*
 * A LinearLayout click action that starts navigation between the activity's origin and destination
 * addresses.
 */
package unnamed

import android.widget.LinearLayout
import com.torrofen.spcar.app.module.order.ui.OrderProcessActivity

class OrderProcessLayoutAction(val activity: OrderProcessActivity) : (LinearLayout) -> Unit {
    override fun invoke(layout: LinearLayout) {
        // The addresses are read from the activity when the action runs, not when it is created.
        activity.mPresenter.startNavigation(activity.originAddrs, activity.destinationAddrs, activity)
    }
}
