/*
 * A no-argument function that asks OrderProcessActivity to refresh its order status each time it
 * is invoked.
 */
package unnamed

import com.torrofen.spcar.app.module.order.ui.OrderProcessActivity
import kotlin.jvm.internal.Lambda

internal class OrderProcessLaunchAction(private val activity: OrderProcessActivity) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        onProcessTriggered()
    }

    private fun onProcessTriggered() {
        activity.refreshOrderStatusOf()
    }
}
