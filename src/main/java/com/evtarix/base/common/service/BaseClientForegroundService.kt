/*
 * Runs a foreground service that also listens for push broadcasts and binds to a daemon service.
 * In onCreate it binds the daemon by class name, but only while mDZDaemonService is null, then
 * registers a permission-guarded push receiver. Each push is handed to onPushMessage and logged as
 * an order-flow entry on an executor. onDestroy is final: subclasses clean up in onPrepareDestroy,
 * which runs before the receiver is unregistered, the daemon unbound and the location listener
 * removed.
 */
package com.evtarix.base.common.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Process

import com.evtarix.base.common.model.DZPushMessage
import com.evtarix.base.common.model.OrderFlow

import unnamed.DZDaemonService
import unnamed.DaemonServiceConnection
import unnamed.ExecutorHolder
import unnamed.LocationManager
import unnamed.OrderFlowLogTask
import unnamed.SdkLogger
import unnamed.ServiceBinderDeathRecipient

abstract class BaseClientForegroundService : BaseForegoundService() {

    var mDZDaemonService: DZDaemonService? = null

    private val pushPermission = "com.torrofen.spcar.app.permission.REMOTE_SERVICE_PERMISSION"

    private val mPushReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                // Any exception here, including one from onPushMessage, is caught and printed, so
                // one bad broadcast does not crash the service.
                val dzPushMessage = intent.getParcelableExtra<DZPushMessage>("push_extras")

                SdkLogger.logPush("接收到广播推送过来的消息 :$dzPushMessage")

                onPushMessage(dzPushMessage)

                // The first argument is a fixed literal, not the id of the pushed order.
                sendOrderFlow(OrderFlow("orderId",
                        "推送",
                        OrderFlow.PUSH_FLOW,
                        "接收到广播推送过来的消息 : $dzPushMessage"))

            }catch (ex: Exception){
                ex.printStackTrace()
            }
        }
    }

    internal fun bindDaemonService() {
        if (mDZDaemonService == null) {
            val intent = Intent()
            intent.setClassName(this, "com.evtarix.base.driver.service.DriverDaemonService")

            bindService(
                    intent,
                    daemonConnection,
                    Context.BIND_AUTO_CREATE)
        }
    }
    /**
     * These initializers run at construction, before onCreate calls bindDaemonService, so
     * daemonConnection is set by the time it is used despite being declared after the method.
     */
    internal val daemonHelper  = ServiceBinderDeathRecipient(this)
    private val daemonConnection = DaemonServiceConnection(this)

    abstract fun onDaemonReady()
    abstract fun onPrepareDestroy()
    abstract fun onPushMessage(message: DZPushMessage)

    override fun onCreate() {
        super.onCreate()
        bindDaemonService()
        // Only senders holding pushPermission can deliver to this receiver; the null handler means
        // onReceive runs on the main thread.
        registerReceiver(mPushReceiver, IntentFilter("com.evtarix.action.broadcast.push"), pushPermission, null)
    }

    final override fun onDestroy() {
        super.onDestroy()

        // Runs while the daemon is still bound and the receiver still registered.
        onPrepareDestroy()
        releaseService()
    }

    private fun releaseService() {
        unregisterReceiver(mPushReceiver)
        unbindService(daemonConnection)

        mDZDaemonService = null
        // Balances the addListener made in the base class onCreate.
        LocationManager.getInstance.removeListener(this)

        SdkLogger.logDaemon("------BaseClientService onDestroy-----")
    }

    fun sendOrderFlow(orderFlow: OrderFlow){
        // Thread and process ids are read here, on the caller's thread, because inside the
        // executor task they would name the worker thread instead.
        val threadId = Thread.currentThread().id.toString()
        val processId = Process.myPid().toString()

        ExecutorHolder.execute(OrderFlowLogTask(processId, threadId, orderFlow));
    }
}
