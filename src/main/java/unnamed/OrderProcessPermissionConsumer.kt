package unnamed

import com.torrofen.spcar.app.module.order.ui.OrderProcessActivity
import unnamed.Consumer

class OrderProcessPermissionConsumer(private val activity: OrderProcessActivity) : Consumer<Boolean> {
    override fun accept(hasPermission: Boolean?) {
        // A null result throws here.
        if (hasPermission!!) {
            Navigator.startRecordService(activity.orderId)
        }

    }
}
