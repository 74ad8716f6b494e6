/*
 * Starts the recording service for the activity's order only when permission is granted; a null
 * result throws NullPointerException through the !! operator.
 */
package unnamed

import com.torrofen.spcar.app.module.order.ui.OrderProcessActivity
import io.reactivex.functions.Consumer

class OrderProcessPermissionConsumer(private val activity: OrderProcessActivity) : Consumer<Boolean> {
    override fun accept(hasPermission: Boolean?) {
        if (hasPermission!!) {
            AppNavigator.startRecordService(activity.orderId)
        }

    }
}
