package com.evtarix.base.driver.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.evtarix.base.driver.message.DZDriverPushModel
import unnamed.PushKeys

/**
 * The push broadcast for the driver screen bases: hands each pushed model to [onMessage] while registered.
 */
class DriverPushReceiver(private val onMessage: (DZDriverPushModel) -> Unit) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val model = intent.getSerializableExtra(PushKeys.KEY_PUSH_MESSAGE) as? DZDriverPushModel ?: return
        onMessage(model)
    }

    fun register(context: Context) {
        // The broadcast comes from this app only (PendingOrder.broadcastPush).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(this, IntentFilter(PushKeys.ACTION_DZPUSH_MESSAGE), Context.RECEIVER_NOT_EXPORTED)
        } else {
            // Before 13 the app's signature permission keeps other apps' broadcasts out.
            context.registerReceiver(this, IntentFilter(PushKeys.ACTION_DZPUSH_MESSAGE),
                "com.torrofen.spcar.app.permission.REMOTE_SERVICE_PERMISSION", null)
        }
    }
}
