package unnamed

import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import com.evtarix.base.common.model.DZMqttConfig
import com.ixdevan.model.LogInfo

/**
 * Binder interface of the daemon process (DriverDaemonService), written the way the aidl tool
 * generates it: Stub is the service side, Stub.asInterface gives the caller side (the local object
 * in the same process, a Proxy across processes).
 */
interface DZDaemonService : IInterface {

    fun updateConfig(mqttConfig: DZMqttConfig)

    fun isServiceRunning(): Boolean

    fun getLogDBPath(): String

    fun recordMessage(msgJson: String)

    fun forwardMessage(msgJson: String)

    fun pushLogInfo(logInfo: LogInfo)

    abstract class Stub : Binder(), DZDaemonService {

        init {
            attachInterface(this, DESCRIPTOR)
        }

        override fun asBinder(): IBinder = this

        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            when (code) {
                INTERFACE_TRANSACTION -> {
                    reply?.writeString(DESCRIPTOR)
                    return true
                }
                TRANSACTION_updateConfig -> {
                    data.enforceInterface(DESCRIPTOR)
                    if (data.readInt() != 0) {
                        updateConfig(DZMqttConfig.createFromParcel(data))
                    }
                    reply?.writeNoException()
                    return true
                }
                TRANSACTION_isServiceRunning -> {
                    data.enforceInterface(DESCRIPTOR)
                    val result = isServiceRunning()
                    reply?.writeNoException()
                    reply?.writeInt(if (result) 1 else 0)
                    return true
                }
                TRANSACTION_getLogDBPath -> {
                    data.enforceInterface(DESCRIPTOR)
                    val result = getLogDBPath()
                    reply?.writeNoException()
                    reply?.writeString(result)
                    return true
                }
                TRANSACTION_recordMessage -> {
                    data.enforceInterface(DESCRIPTOR)
                    recordMessage(data.readString() ?: "")
                    reply?.writeNoException()
                    return true
                }
                TRANSACTION_forwardMessage -> {
                    data.enforceInterface(DESCRIPTOR)
                    forwardMessage(data.readString() ?: "")
                    reply?.writeNoException()
                    return true
                }
                TRANSACTION_pushLogInfo -> {
                    data.enforceInterface(DESCRIPTOR)
                    if (data.readInt() != 0) {
                        pushLogInfo(LogInfo.createFromParcel(data))
                    }
                    reply?.writeNoException()
                    return true
                }
            }
            return super.onTransact(code, data, reply, flags)
        }

        private class Proxy(private val remote: IBinder) : DZDaemonService {

            override fun asBinder(): IBinder = remote

            private fun call(code: Int, write: (Parcel) -> Unit, read: (Parcel) -> Unit = {}) {
                val data = Parcel.obtain()
                val reply = Parcel.obtain()
                try {
                    data.writeInterfaceToken(DESCRIPTOR)
                    write(data)
                    remote.transact(code, data, reply, 0)
                    reply.readException()
                    read(reply)
                } finally {
                    reply.recycle()
                    data.recycle()
                }
            }

            override fun updateConfig(mqttConfig: DZMqttConfig) {
                call(TRANSACTION_updateConfig, { it.writeInt(1); mqttConfig.writeToParcel(it, 0) })
            }

            override fun isServiceRunning(): Boolean {
                var result = false
                call(TRANSACTION_isServiceRunning, {}, { result = it.readInt() != 0 })
                return result
            }

            override fun getLogDBPath(): String {
                var result = ""
                call(TRANSACTION_getLogDBPath, {}, { result = it.readString() ?: "" })
                return result
            }

            override fun recordMessage(msgJson: String) {
                call(TRANSACTION_recordMessage, { it.writeString(msgJson) })
            }

            override fun forwardMessage(msgJson: String) {
                call(TRANSACTION_forwardMessage, { it.writeString(msgJson) })
            }

            override fun pushLogInfo(logInfo: LogInfo) {
                call(TRANSACTION_pushLogInfo, { it.writeInt(1); logInfo.writeToParcel(it, 0) })
            }
        }

        companion object {
            const val DESCRIPTOR = "unnamed.DZDaemonService"
            const val TRANSACTION_updateConfig = IBinder.FIRST_CALL_TRANSACTION
            const val TRANSACTION_isServiceRunning = IBinder.FIRST_CALL_TRANSACTION + 1
            const val TRANSACTION_getLogDBPath = IBinder.FIRST_CALL_TRANSACTION + 2
            const val TRANSACTION_recordMessage = IBinder.FIRST_CALL_TRANSACTION + 3
            const val TRANSACTION_forwardMessage = IBinder.FIRST_CALL_TRANSACTION + 4
            const val TRANSACTION_pushLogInfo = IBinder.FIRST_CALL_TRANSACTION + 5

            @JvmStatic
            fun asInterface(obj: IBinder?): DZDaemonService? {
                if (obj == null) return null
                val local = obj.queryLocalInterface(DESCRIPTOR)
                if (local is DZDaemonService) return local
                return Proxy(obj)
            }
        }
    }
}
