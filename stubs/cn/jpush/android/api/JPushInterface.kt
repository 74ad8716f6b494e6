// Stand-in for JPush (cn.jpush.android.api): the SDK delivers pushes to the app's receiver as
// broadcasts with these actions and extras; this file holds the constants the app reads and
// resumePush. Only the members the app uses.
package cn.jpush.android.api

import android.content.Context

object JPushInterface {
    const val ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED"
    const val ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED"
    const val EXTRA_EXTRA = "cn.jpush.android.EXTRA"
    const val EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID"
    const val EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE"

    /** Resumes a stopped push service. */
    @JvmStatic
    fun resumePush(context: Context) {
    }
}
