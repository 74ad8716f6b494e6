package unnamed

import com.torrofen.spcar.app.module.order.presenter.OrderProcessPresenter
import com.torrofen.spcar.app.module.order.ui.OrderProcessActivity

class OrderProcessTask(
    private val activity: OrderProcessActivity,
    private val orderData: MeterModel?
) :
    () -> Unit {
    /**
     * Ends the trip using the current bill, location text and order id.
     */
    override fun invoke() {
        val presenter: OrderProcessPresenter = activity.getPresenter()
        // orderData must be non-null here; a null value throws NullPointerException.
        val billRequest: BillRequest = activity.getTravelHelper().buildBillRequest(orderData!!)
        val presenterView: String = activity.getLocationText()
        val orderId: Int = activity.getOrderId()
        presenter.endTrip(billRequest, presenterView, orderId)
    }
}
