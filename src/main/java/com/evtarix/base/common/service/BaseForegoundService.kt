/*
 * Runs a service that subscribes to location updates and runs in the foreground. onCreate
 * registers it as a LocationManager listener, starts location updates, and builds the notification
 * from the subclass's NotificationConfig. Each onStartCommand then calls startForeground with that
 * notification. Location updates are forwarded to handleLocation; stale-location callbacks do
 * nothing. Clients in the same process bind through LocalBinder to reach the service object
 * directly.
 */
package com.evtarix.base.common.service

import android.annotation.TargetApi
import android.app.Notification
import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder

import unnamed.LocationInfo
import unnamed.LocationManager
import unnamed.NotificationConfig
import unnamed.NotifyManager

abstract class BaseForegoundService : Service(), LocationManager.LocationListener {

    // Binder given to clients
    private val binder = LocalBinder()
    var notification: Notification? = null

    inner class LocalBinder : Binder() {
        /**
         * Returns the enclosing service instance, so a bound client can call it without IPC.
         */
        internal val service: BaseForegoundService
            get() = this@BaseForegoundService
    }

    abstract fun createNotificationConfig(): NotificationConfig

    abstract fun handleLocation(location: LocationInfo)

    override fun onLocationChanged(location: LocationInfo) {
        handleLocation(location)
    }

    override fun onLocationStale() {

    }

    /**
     * 获取经纬度
     */
    private fun startBindingService() {
        LocationManager.getInstance.addListener(this)
        LocationManager.getInstance.ensureStarted()
    }

    override fun onBind(intent: Intent?): IBinder? {
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        startBindingService()

        // Built in onCreate, which runs before onStartCommand, so startForeground receives a
        // notification.
        notification = NotifyManager.instance.buildNotification(createNotificationConfig())
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Uses the same id on every start command, so repeated starts update one foreground
        // notification rather than adding more.
        startForeground(110, notification)
        return super.onStartCommand(intent, flags, startId)
    }
}
