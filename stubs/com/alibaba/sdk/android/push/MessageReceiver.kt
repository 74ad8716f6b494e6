// Stand-in for the Alibaba Cloud push SDK (com.aliyun.ams:alicloud-android-push), which is not
// served by a public registry. The SDK's push channel delivers each message or notification event
// to the app's MessageReceiver as a broadcast; onReceive reads it and calls the matching callback,
// as the SDK does. The callbacks' default bodies do nothing. Only the members the app uses.
package com.alibaba.sdk.android.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.alibaba.sdk.android.push.notification.CPushMessage

abstract class MessageReceiver : BroadcastReceiver() {

    companion object {
        /** Custom message or shown notification (extra "type": "message" | "notification"). */
        const val ACTION_RECEIVE = "com.alibaba.sdk.android.push.RECEIVE"
        const val ACTION_NOTIFICATION_OPENED = "com.alibaba.push2.action.NOTIFICATION_OPENED"
        const val ACTION_NOTIFICATION_REMOVED = "com.alibaba.push2.action.NOTIFICATION_REMOVED"
        const val ACTION_CONNECTION_STATUS = "com.alibaba.push2.action.CONNECTION_STATUS"

        const val EXTRA_TYPE = "type"
        const val EXTRA_MESSAGE_ID = "msgId"
        const val EXTRA_APP_ID = "appId"
        const val EXTRA_TITLE = "title"
        const val EXTRA_CONTENT = "content"
        const val EXTRA_SUMMARY = "summary"
        /** JSON object text of the notification's extra parameters. */
        const val EXTRA_EXTRA_MAP = "extraMap"
        const val EXTRA_OPEN_TYPE = "openType"
        const val EXTRA_OPEN_ACTIVITY = "openActivity"
        const val EXTRA_OPEN_URL = "openUrl"
        const val EXTRA_IN_APP = "inApp"
        const val EXTRA_CONNECTED = "connected"
    }

    override fun onReceive(context: Context, intent: Intent) {
        val title = intent.getStringExtra(EXTRA_TITLE)
        val summary = intent.getStringExtra(EXTRA_SUMMARY)
        val extraMap = intent.getStringExtra(EXTRA_EXTRA_MAP)
        when (intent.action) {
            ACTION_RECEIVE -> if (intent.getStringExtra(EXTRA_TYPE) == "notification") {
                val map = toMap(extraMap)
                if (intent.getBooleanExtra(EXTRA_IN_APP, false)) {
                    onNotificationReceivedInApp(context, title, summary, map, intent.getIntExtra(EXTRA_OPEN_TYPE, 0),
                            intent.getStringExtra(EXTRA_OPEN_ACTIVITY), intent.getStringExtra(EXTRA_OPEN_URL))
                } else {
                    onNotification(context, title, summary, map)
                }
            } else {
                val message = CPushMessage()
                message.messageId = intent.getStringExtra(EXTRA_MESSAGE_ID)
                message.appId = intent.getStringExtra(EXTRA_APP_ID)
                message.title = title
                message.content = intent.getStringExtra(EXTRA_CONTENT)
                onMessage(context, message)
            }
            ACTION_NOTIFICATION_OPENED -> if (intent.getIntExtra(EXTRA_OPEN_TYPE, 1) == 4) {
                // open type 4: the notification carries no action
                onNotificationClickedWithNoAction(context, title, summary, extraMap)
            } else {
                onNotificationOpened(context, title ?: "", summary ?: "", extraMap ?: "")
            }
            ACTION_NOTIFICATION_REMOVED -> onNotificationRemoved(context, intent.getStringExtra(EXTRA_MESSAGE_ID) ?: "")
            ACTION_CONNECTION_STATUS -> onConnectionStatusChanged(intent.getBooleanExtra(EXTRA_CONNECTED, false))
        }
    }

    private fun toMap(json: String?): MutableMap<String, String> {
        val map = HashMap<String, String>()
        if (!json.isNullOrEmpty()) {
            val obj = org.json.JSONObject(json)
            for (key in obj.keys()) {
                map[key] = obj.optString(key)
            }
        }
        return map
    }

    open fun onMessage(context: Context, cPushMessage: CPushMessage) {}

    open fun onNotification(context: Context?, title: String?, summary: String?, extraMap: MutableMap<String, String>?) {}

    open fun onNotificationClickedWithNoAction(context: Context?, title: String?, summary: String?, extraMap: String?) {}

    open fun onNotificationOpened(context: Context, title: String, summary: String, extraMap: String) {}

    open fun onNotificationReceivedInApp(context: Context?, title: String?, summary: String?, extraMap: MutableMap<String, String>?,
                                         openType: Int, openActivity: String?, openUrl: String?) {}

    open fun onNotificationRemoved(context: Context, messageId: String) {}

    open fun onConnectionStatusChanged(status: Boolean) {}
}
