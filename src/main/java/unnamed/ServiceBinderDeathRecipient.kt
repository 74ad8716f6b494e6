/*
 * When the daemon binder dies, unlinks this recipient, clears the service's daemon reference and
 * binds again.
 */
package unnamed

import android.os.IBinder
import com.evtarix.base.common.service.BaseClientForegroundService

class ServiceBinderDeathRecipient(private val service: BaseClientForegroundService) : IBinder.DeathRecipient {
    override fun binderDied() {
        SdkLogger.logDaemon("----binderDied----")
        // Unlinking comes before the reference is cleared, while the old binder is still
        // reachable.
        service.mDZDaemonService?.asBinder()?.unlinkToDeath(this, 0)
        service.mDZDaemonService = null
        service.bindDaemonService()
    }
}
