/*
 * Pushes the same three trip texts into two bottom views of the order process screen.
 */
package unnamed

import com.torrofen.spcar.app.module.order.ui.OrderProcessActivity
import com.torrofen.spcar.app.view.OrderProcessBottomView

class OrderProcessRunnable (
    private val firstText: String,
    private val secondText: String,
    private val thirdText: String,
    private val activity: OrderProcessActivity
) : Runnable {
    override fun run() {
        // The view is looked up by id and used without a null check, so the screen's layout must
        // contain it.
        activity.findViewById<OrderProcessBottomView>(ViewIds.orderProcessBottomView)
            .setTripInfo(this@OrderProcessRunnable.firstText , secondText , thirdText)
        // The second view is optional and is skipped when getBottomView returns null.
        activity.getBottomView()?.setTripInfo(firstText , secondText , thirdText)
    }
}
