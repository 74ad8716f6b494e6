package unnamed

import android.view.View
import com.ixdevan.adapter.BaseRecycleViewAdapter
import com.torrofen.spcar.app.module.order.ui.OrderListActivity

/**
 * Tap on an order of the list: an order in progress opens the order process screen, a finished
 * trip the extras-and-collect screen, every other order its detail. Group headers carry no order
 * id and do nothing.
 */
class OrderListItemListener(private val activity: OrderListActivity) : BaseRecycleViewAdapter.ItemListener {

    override fun onItemClick(view: View, position: Int) {
        val item = activity.mDataList.getOrNull(position) ?: return
        val orderId = item.orderId ?: return
        when (item.status) {
            OrderStatus.TripEnd.statusEN -> AppNavigator.openOrderFinish(activity, orderId)
            OrderStatus.Accepted.statusEN,
            OrderStatus.SetOut.statusEN,
            OrderStatus.Arrived.statusEN,
            OrderStatus.Charging.statusEN -> AppNavigator.openOrderProcess(activity, orderId)
            else -> AppNavigator.openOrderDetail(activity, orderId)
        }
    }

    override fun onItemLongClick(view: View, position: Int) {
    }
}
