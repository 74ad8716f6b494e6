package unnamed

import android.content.pm.PackageManager
import android.os.Binder
import android.os.Parcel
import android.os.Process
import android.os.RemoteException
import com.evtarix.base.common.model.DZMqttConfig
import com.evtarix.base.common.service.DaemonService
import com.ixdevan.model.LogInfo
import java.util.concurrent.LinkedBlockingDeque

/**
 * Binder stub exposing the daemon service to other processes; every call passes the caller check
 * in onTransact first.
 */
class DaemonBinder(private val daemonService: DaemonService) : DZDaemonService.Stub() {

    override fun updateConfig(mqttConfig: DZMqttConfig) {
        daemonService.configureMqtt(mqttConfig)
    }

    override fun isServiceRunning(): Boolean {
        return daemonService.isConnected()
    }

    override fun getLogDBPath(): String {
        return LogDBManager.getInstance.DBPath
    }

    @Throws(RemoteException::class)
    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        var packageName: String? = null
        val callingUid = Binder.getCallingUid()
        val packageManager = daemonService.packageManager
        val pkgNameList = packageManager.getPackagesForUid(callingUid)
        // A shared UID can map to several packages; only the first one returned is checked.
        if (pkgNameList != null && pkgNameList.isNotEmpty()) {
            packageName = pkgNameList[0]
        }
        // Calls are only dispatched when the caller's package has the expected prefix and its
        // signature matches this process's signature.
        return if (packageName != null && packageName.startsWith("com.torrofen.spcar.app")
            && packageManager.checkSignatures(callingUid, Process.myUid()) == PackageManager.SIGNATURE_MATCH
        ) {
            super.onTransact(code, data, reply, flags)
        } else {
            SdkLogger.logDaemon("onTransact 拒绝调用：$packageName")
            // Returning false tells the binder framework the transaction was not handled.
            false
        }
    }

    override fun recordMessage(msgJson: String) {
        daemonService.subscribeTopic(msgJson)
    }

    override fun forwardMessage(msgJson: String) {
        daemonService.handleMessage(msgJson)
    }

    override fun pushLogInfo(logInfo: LogInfo) {
        // put blocks while the queue is full; the cast assumes the queue under KEY_LOG_SAVE holds
        // LogInfo.
        try {
            (DaemonMessageManager.getInstance
                .getQueue(DaemonMessageManager.KEY_LOG_SAVE) as LinkedBlockingDeque<LogInfo>)
                .put(logInfo)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
