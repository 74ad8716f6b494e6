/*
 * Bridges OrderProcessBottomView events to OrderProcessActivity. A status change is applied to the
 * activity, and onAdvance asks the dialog service to call the passenger's phone, which may be
 * null.
 */
package unnamed

import com.torrofen.spcar.app.module.order.ui.OrderProcessActivity
import com.torrofen.spcar.app.view.OrderProcessBottomView

internal class OrderProcessListener(private val activity: OrderProcessActivity) :
    OrderProcessBottomView.OnStatusChangeListener {

    override fun onStatusChanged(currentStatus: OrderStatus) {
        activity.applyOrderStatus(currentStatus)
    }

    override fun onAdvance() {
        activity.dialogService.callPassenger(
            activity,
            activity.orderInfo?.passenger?.phone
        ,activity.isResumed)
    }

}
