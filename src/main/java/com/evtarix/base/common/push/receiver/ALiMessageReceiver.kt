/*
 * Receives Alibaba Cloud push callbacks and logs each one through SdkLogger after the base
 * MessageReceiver handling has run. Only onMessage forwards anything: it hands the CPushMessage to
 * PushMessageDelegate, tagged with DZPushMessage.OPERATION_MESSAGE_RECEIVED. The notification
 * callbacks for shown, clicked without action, opened, received in app and removed are only
 * logged, and everything else about them is left to the SDK's default behaviour.
 */
package com.evtarix.base.common.push.receiver

import android.content.Context

import com.alibaba.sdk.android.push.MessageReceiver
import com.alibaba.sdk.android.push.notification.CPushMessage
import com.evtarix.base.common.model.DZPushMessage

import unnamed.PushMessageDelegate
import unnamed.SdkLogger

/**
 * Each override calls super first, so the SDK's own processing runs before anything is logged or
 * forwarded.
 */
class ALiMessageReceiver : MessageReceiver() {
    override fun onConnectionStatusChanged(status: Boolean) {
        super.onConnectionStatusChanged(status)
        // The boolean connection status goes into the log as is and triggers no other action.
        SdkLogger.logPush("阿里云推送 onConnectionStatusChanged status："+status)
    }

    override fun onMessage(context: Context, cPushMessage: CPushMessage) {
        super.onMessage(context, cPushMessage)
        // Logs the message id, content and title, then hands the same message object on unchanged.
        SdkLogger.logPush("阿里云推送 onMessage收到消息 messageId:${cPushMessage.messageId} content:${cPushMessage.content}   title:${cPushMessage.title}")
        PushMessageDelegate.getInstance.handleCPushMessage(cPushMessage, DZPushMessage.OPERATION_MESSAGE_RECEIVED)
    }

    override fun onNotification(context: Context?, title: String?, summary: String?, extraMap: MutableMap<String, String>?) {
        super.onNotification(context, title, summary, extraMap)
        // Only the title and summary are logged; extraMap is passed to super but not recorded.
        SdkLogger.logPush("阿里云推送 onNotification 显示 content-->$title  s1-->$summary")
    }

    override fun onNotificationClickedWithNoAction(context: Context?, title: String?, summary: String?, extraMap: String?) {
        super.onNotificationClickedWithNoAction(context, title, summary, extraMap)
        SdkLogger.logPush("阿里云推送 onNotificationClickedWithNoAction")
    }

    override fun onNotificationOpened(context: Context, title: String, summary: String, extraMap: String) {
        super.onNotificationOpened(context, title, summary, extraMap)
        SdkLogger.logPush("阿里云推送 onNotificationOpened")
    }

    /**
     * openType, openActivity and openUrl reach super but are not logged.
     */
    override fun onNotificationReceivedInApp(context: Context?, title: String?, summary: String?, extraMap: MutableMap<String, String>?, openType: Int, openActivity: String?, openUrl: String?) {
        super.onNotificationReceivedInApp(context, title, summary, extraMap, openType, openActivity, openUrl)
        SdkLogger.logPush("阿里云推送 onNotificationReceivedInApp")
    }

    override fun onNotificationRemoved(context: Context, messageId: String) {
        super.onNotificationRemoved(context, messageId)
        SdkLogger.logPush("阿里云推送 onNotificationRemoved")
    }

}
