/*
 * Wraps an OrderMeter's callback. Status changes are enriched with server totals and forwarded as
 * FROM_SERVER, and value changes pass through unchanged.
 */
package unnamed

class ServerMeterSyncer(private val a: DZMeterManager.OrderMeter) : MeterCallback<MeterModel> {
    override fun onStatusChanged(status: Int, t: MeterModel) {
        val serverMeter = a.serverMeterData

        // Without serverMeterData the status change is dropped and meterInfo is not updated.
        if (serverMeter != null) {
            t.serverTotalTime = serverMeter.duration
            t.serverTotalMiles = serverMeter.distance
            t.serverTotalPrice = serverMeter.drvierFee
            a.meterInfo = t
            a.callback?.onStatusChanged(MeterCallback.DEFAULT_SOURCE.FROM_SERVER, t)
        }
    }

    override fun onValueChanged(current: Int, t: MeterModel) {
        a.callback?.onValueChanged(current, t)
    }

}
