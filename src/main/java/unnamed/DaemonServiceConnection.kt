package unnamed

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import com.evtarix.base.common.service.BaseClientForegroundService

/**
 * Connection of a client foreground service to the daemon: keeps the daemon interface, watches the
 * binder for death (the recipient rebinds) and tells the service the daemon is ready.
 */
class DaemonServiceConnection(private val service: BaseClientForegroundService) : ServiceConnection {

    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        SdkLogger.logDaemon("----onServiceConnected----")
        val daemon = DZDaemonService.Stub.asInterface(binder) ?: return
        service.mDZDaemonService = daemon
        try {
            daemon.asBinder().linkToDeath(service.daemonHelper, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        service.onDaemonReady()
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        SdkLogger.logDaemon("----onServiceDisconnected----")
        service.mDZDaemonService = null
    }
}
