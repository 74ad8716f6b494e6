/*
 * Deferred action that ends the current trip: it builds a bill request from the meter data, then
 * hands it with the activity's location text and order id to the presenter's endTrip.
 */
package unnamed

import com.evtarix.base.driver.model.request.OrderBillRequest
import com.torrofen.spcar.app.module.order.presenter.OrderProcessPresenter
import com.torrofen.spcar.app.module.order.ui.OrderProcessActivity

class OrderProcessTask(
    private val activity: OrderProcessActivity,
    private val orderData: MeterModel?
) :
    () -> Unit {
    override fun invoke() {
        val presenter: OrderProcessPresenter = activity.mPresenter
        // orderData must be non-null by the time this runs, or !! throws NullPointerException.
        val billRequest: OrderBillRequest = activity.travelHelper.buildBillRequest(orderData!!)
        val presenterView: String = activity.locationText
        val orderId: String = activity.orderId
        presenter.endTrip(billRequest, presenterView, orderId)
    }
}
