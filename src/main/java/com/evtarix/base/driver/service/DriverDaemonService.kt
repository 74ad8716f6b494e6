package com.evtarix.base.driver.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.evtarix.base.common.model.DZMqttConfig
import com.evtarix.base.common.service.DaemonService
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import unnamed.DaemonConfigConsumer
import unnamed.MqttManager
import unnamed.SdkLogger

/**
 * Daemon of the ":remote" process: holds the MQTT connection made from the config the driver
 * service hands over, publishes heartbeats and locations on it, and builds a new connection 5 s
 * after the current one reports failure.
 */
class DriverDaemonService : DaemonService() {

    private var mqttManager: MqttManager? = null
    private var mqttConfig: DZMqttConfig? = null
    private var connectTask: Disposable? = null

    private val failureReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val config = mqttConfig ?: return
            SdkLogger.logDaemon("mqtt 连接失败，5秒后重新连接")
            connectAfter(config, 5)
        }
    }

    override fun onCreate() {
        super.onCreate()
        val filter = IntentFilter("com.evtarix.action.broadcast.mqtt.failure")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(failureReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(failureReceiver, filter)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(failureReceiver)
        connectTask?.dispose()
        mqttManager?.stop()
    }

    @Synchronized
    fun setDaemonCallback(manager: MqttManager) {
        mqttManager?.stop()
        mqttManager = manager
    }

    private fun connectAfter(config: DZMqttConfig, delaySeconds: Long) {
        connectTask?.dispose()
        connectTask = Flowable.timer(delaySeconds, TimeUnit.SECONDS)
            .subscribe(DaemonConfigConsumer(this, config))
    }

    override fun isConnected(): Boolean = mqttManager?.isConnected ?: false

    /** Heartbeat JSON from the driver service (DZDaemonService.recordMessage). */
    override fun subscribeTopic(topic: String) {
        mqttManager?.sendHeartBeat(topic)
    }

    override fun configureMqtt(config: DZMqttConfig) {
        // The same config again keeps the running connection.
        if (config == mqttConfig && mqttManager != null) {
            return
        }
        mqttConfig = config
        connectAfter(config, 0)
    }

    /** Location JSON from the driver service (DZDaemonService.forwardMessage). */
    override fun handleMessage(message: String) {
        mqttManager?.sendLocation(message)
    }
}
