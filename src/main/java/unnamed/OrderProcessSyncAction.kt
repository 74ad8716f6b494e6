/*
 * A no-argument function that finishes the order through the activity's presenter, using the
 * activity's current location text and order id.
 */
package unnamed

import com.torrofen.spcar.app.module.order.ui.OrderProcessActivity
import kotlin.jvm.internal.Lambda

internal class OrderProcessSyncAction(private val activity: OrderProcessActivity) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        refreshOrder()
    }

    private fun refreshOrder() {
        activity.mPresenter.finishOrder(activity.locationText, activity.orderId)
    }
}
