/*
 * Rx consumer that, on each value it receives, gives the driver daemon service a new MqttManager
 * built from the stored MQTT config. The value itself is ignored.
 */
package unnamed

import com.evtarix.base.common.model.DZMqttConfig
import com.evtarix.base.driver.service.DriverDaemonService
import io.reactivex.functions.Consumer

class DaemonConfigConsumer(
    private val service: DriverDaemonService,
    private val config: DZMqttConfig
) :
    Consumer<Long> {
    override fun accept(it: Long) {
        service.setDaemonCallback(MqttManager(this.config))
    }
}
