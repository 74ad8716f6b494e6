/*
 * Forwards connectivity-change broadcasts to NetworkStateMonitor.postNetworkState. Intents with
 * any other action, or no action, are ignored.
 */
package com.ixdevan.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import unnamed.NetworkStateMonitor

/**
 * describe:  处理网络状态的广播接收器，只有网络状态改变和网络连接变化才会触发此广播
 */
class NetBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        //如果相等的话就说明网络状态发生了变化
        if (intent.action != null) {
            // This literal is the value of ConnectivityManager.CONNECTIVITY_ACTION.
            if (intent.action == "android.net.conn.CONNECTIVITY_CHANGE") {
                NetworkStateMonitor.getInstance.postNetworkState()
            }
        }
    }
}
