package unnamed

import android.view.View
import com.evtarix.base.driver.model.OrderList
import com.torrofen.spcar.app.module.home.HomeActivity

/**
 * Passes the tapped order item to the activity; the layout argument is unused.
 */
class OrderItemLayoutAction(private val activity: HomeActivity, private val orderItem: OrderList.OrderListItem) : Function1<View, Unit> {
    override fun invoke(p1: View) {
        activity.navigateToOrder(orderItem)
    }
}
