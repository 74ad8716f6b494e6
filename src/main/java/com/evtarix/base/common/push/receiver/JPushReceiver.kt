/*
 * Handles JPush broadcasts by scanning the intent's extras. If a connection-change extra is
 * present, the method stops there and calls JPushInterface.resumePush only when that flag is
 * false. Otherwise it logs the action together with a readable dump of the extras from
 * bundleToString, then forwards the intent to PushMessageDelegate. Exceptions inside onReceive are
 * printed and swallowed, so a bad broadcast does not crash the app.
 */
package com.evtarix.base.common.push.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle

import cn.jpush.android.api.JPushInterface

import unnamed.AppContext
import unnamed.PushMessageDelegate
import unnamed.SdkLogger

class JPushReceiver : BroadcastReceiver() {
    /**
     * Renders each extra as a line of the form "key:..., value:...". The notification id is read
     * as an Int and the connection flag as a Boolean, because getString on those keys would give
     * null. For example, a notification id of 5 appears as "value:5". A null bundle or any
     * exception gives an empty string.
     */
    fun bundleToString(bundle: Bundle?): String {
        if (bundle == null) {
            return ""
        }
        val sb = StringBuilder()
        return try {
            for (key in bundle.keySet()) {
                if (key == JPushInterface.EXTRA_NOTIFICATION_ID) {
                    sb.append("\nkey:" + key + ", value:" + bundle.getInt(key))
                } else if (key == JPushInterface.EXTRA_CONNECTION_CHANGE) {
                    sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key))
                } else {
                    sb.append("\nkey:" + key + ", value:" + bundle.getString(key))
                }
            }
            sb.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    override fun onReceive(context: Context, intent: Intent?) {
        // Intents without extras are dropped early because there is nothing to inspect.
        if (null == intent || null == intent.extras) {
            return
        }
        try {
            val bundle = intent.extras
            if (bundle == null)
                throw NullPointerException()
            var key:String
            // A connection change only resumes the push service; nothing is dispatched
            for (k in bundle.keySet()){
                key = k
                if (key == JPushInterface.EXTRA_CONNECTION_CHANGE){
                    val change = bundle.getBoolean(key)
                    if (!change){
                        SdkLogger.logPush("----jPush resumePush---")
                        JPushInterface.resumePush(AppContext.applicationContext)
                    }
                    // Returns whether or not resumePush ran, so a broadcast carrying this key is
                    // never logged by the path below.
                    return
                }
            }
            SdkLogger.logPush("极光推送 接收 ："+intent.action+"\n"
                    +bundleToString(bundle))
            // Reached only when no connection-change key was found; the context and the whole
            // intent are passed on.
            PushMessageDelegate.getInstance.handleIntent(context, intent)
            return

        }catch (e:Exception){
            e.printStackTrace()
        }
    }

}
