/*
 * On each timer tick, sends a JSON heartbeat with driverId, clientType and token to the daemon,
 * but only when a token and a driver id both exist. The message is built in the service's shared
 * jsonCache, which is cleared and refilled on every tick that gets that far.
 */
package unnamed

import android.text.TextUtils
import com.evtarix.base.driver.model.HomeInfoModel
import com.evtarix.base.driver.service.BaseDriverService
import io.reactivex.functions.Consumer

class HeartbeatConsumer<T> internal constructor(private val service: BaseDriverService) : Consumer<Long> {
    override fun accept(tick: Long?) {
        val token: String = ServiceLocator.httpToken
        // TextUtils.isEmpty covers both null and "", so the tick is skipped in either case.
        if (TextUtils.isEmpty(token)) {
            return
        }
        val driverProfile: HomeInfoModel.Profile? = DriverSession.getInstance.driverProfile
        var driverId: String? = null
        if (driverProfile != null) {
            driverId = driverProfile.driverId
        }
        if (driverId != null) {
            // Clearing first keeps keys left by earlier use of the shared cache out of this
            // message.
            service.jsonCache.clear()
            service.jsonCache.put("driverId", driverId)
            // Both literals are the same, so PRIVATE_ANDROID_APP is the clientType that gets sent.
            if ("spcarApp" == "spcarApp") {
                service.jsonCache.put("clientType", "PRIVATE_ANDROID_APP")
            } else {
                service.jsonCache.put("clientType", "PRIVATE_ANDROID_MIRROR")
            }
            service.jsonCache.put("token", token)
            val daemon: DZDaemonService? = service.getDaemon()
            // If no daemon is available, this tick's heartbeat is dropped.
            if (daemon != null) {
                daemon.recordMessage(service.jsonCache.toJSONString())
            }
        }
    }
}
