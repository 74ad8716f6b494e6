/*
 * Pull-down listener that reloads the order list on the activity, tagging the request with the
 * refresh type to tell it apart from load-more. The layout argument is not used.
 */
package unnamed

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.torrofen.spcar.app.module.order.contract.OrderListContract
import com.torrofen.spcar.app.module.order.ui.OrderListActivity

class OrderListRefreshListener(private val activity: OrderListActivity) : OnRefreshListener {

    override fun onRefresh(p0: RefreshLayout) {
        activity.loadOrderList(OrderListContract.TYPE_REFRESH)
    }

}
