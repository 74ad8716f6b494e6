/*
 * Pull-up listener that asks the order list activity to load more orders, tagging the request with
 * the load-more type. The layout argument is not used.
 */
package unnamed

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.torrofen.spcar.app.module.order.contract.OrderListContract
import com.torrofen.spcar.app.module.order.ui.OrderListActivity

class OrderListLoadMoreListener(private val activity: OrderListActivity) : OnLoadMoreListener {

    override fun onLoadMore(p0: RefreshLayout) {
        activity.loadOrderList(OrderListContract.TYPE_LOADMORE)
    }

}
