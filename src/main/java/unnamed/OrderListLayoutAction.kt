/*
 * Click action for a layout. It calls the list activity's presenter to show the status filter,
 * passing the vLine view and the activity's current query status.
 */
package unnamed

import android.widget.RelativeLayout

import com.torrofen.spcar.app.module.order.ui.OrderListActivity

class OrderListLayoutAction(private val activity: OrderListActivity) : Function1<RelativeLayout?, Unit> {
  override fun invoke(v: RelativeLayout?) {
    activity.mPresenter.showStatusFilter(activity, activity.findViewById(ViewIds.vLine),activity.orderQueryStatus)
  }
}
