/*
 * A no-argument function object: invoking it asks the order process activity to refresh its order
 * status and then enables its meter again.
 */
package unnamed

import com.torrofen.spcar.app.module.order.ui.OrderProcessActivity

class OrderProcessAction : () -> Unit {

    private val activity: OrderProcessActivity
    private val orderState: MeterModel
    constructor(activity: OrderProcessActivity, orderState: MeterModel){
        this.activity = activity
        this.orderState = orderState
    }
    override fun invoke() {
        finishOrderProcess()
    }

    private fun finishOrderProcess() {
        activity.refreshOrderStatusOf()
        activity.setMeterEnabled(true)
    }

}
