package unnamed

import com.evtarix.base.driver.bean.ServerMeter

/**
 * Stores the server's latest meter reading on the order meter, where the local meters' callbacks
 * merge it into each reading.
 */
class UpdaterCallback(private val orderMeter: DZMeterManager.OrderMeter) : MeterCallback<ServerMeter> {

    override fun onStatusChanged(source: Int, t: ServerMeter) {
        orderMeter.serverMeterData = t
    }

    override fun onValueChanged(source: Int, t: ServerMeter) {
        orderMeter.serverMeterData = t
    }
}
