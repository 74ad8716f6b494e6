/*
 * Sits between an OrderMeter and its callback. Status changes copy the server's duration, distance
 * and fee into the model before forwarding it as FROM_SERVER.
 */
package unnamed

class ServerMeterUpdater(private val a: DZMeterManager.OrderMeter) : MeterCallback<MeterModel> {
    override fun onStatusChanged(status: Int, t: MeterModel) {
        val serverMeter = a.serverMeterData

        // When serverMeterData is null, nothing is stored or forwarded for this status change.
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
