/*
 * Provides a base for a daemon service that subclasses back with an MQTT-style connection. They
 * implement connection checks, topic subscription, configuration and message handling. Binding is
 * refused unless the caller holds remotePermission. On creation the service prunes stored logs and
 * expired push messages.
 */
package com.evtarix.base.common.service

import android.app.Service
import android.content.Intent
import android.content.pm.PackageManager
import android.os.IBinder

import com.evtarix.base.common.model.DZMqttConfig

import unnamed.DaemonBinder
import unnamed.LogDBManager
import unnamed.PushMessageDelegate
import unnamed.SdkLogger

abstract class DaemonService : Service() {
    private val remotePermission = "com.torrofen.spcar.app.permission.REMOTE_SERVICE_PERMISSION"
    private val binder = DaemonBinder(this)

    abstract fun isConnected(): Boolean

    abstract fun subscribeTopic(topic: String)

    abstract fun configureMqtt(config: DZMqttConfig)

    abstract fun handleMessage(message: String)

    override fun onBind(intent: Intent?): IBinder? {
        // A null binder refuses the bind. Only an explicit PERMISSION_DENIED fails, and a caller
        // in this same process also passes the check.
        return if (checkCallingOrSelfPermission(remotePermission) == PackageManager.PERMISSION_DENIED) {
            null
        } else {
            // Invokes the start logic directly, with flags 0 and startId 0, so a bind runs the
            // same setup as a start.
            this.onStartCommand(intent, 0, 0)
            binder
        }
    }

    override fun onCreate() {
        super.onCreate()

        SdkLogger.logDaemon("---onCreate----")

        LogDBManager.getInstance.deleteExpiredLogs(3)
        PushMessageDelegate.getInstance.cleanExpiredMessages()
    }

    override fun onDestroy() {
        super.onDestroy()

        SdkLogger.logDaemon("------DaemonService onDestroy-----")
    }
}
