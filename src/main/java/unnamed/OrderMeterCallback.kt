/*
 * Meter listener for the order-process screen: each status change is logged and forwarded to the
 * activity, while a value change is only logged.
 */
package unnamed

import com.torrofen.spcar.app.module.order.ui.OrderProcessActivity

class OrderMeterCallback(private val activity: OrderProcessActivity) : MeterCallback<MeterModel> {
    override fun onStatusChanged(type: Int, t: MeterModel) {
        SdkLogger.logMeter(t.toString())
        activity.onMeterUpdate(t)
    }

    override fun onValueChanged(type: Int, t: MeterModel) {
        SdkLogger.logMeter("结束计价了，拿到最终计价信息$t")
    }

}
