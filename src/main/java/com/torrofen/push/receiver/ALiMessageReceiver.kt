/*
 * Receives callbacks from the Alibaba Cloud push SDK and logs each one through PushLog. Only two
 * callbacks pass data on, both to PushHandler: onNotificationOpened sends the notification's extra
 * string and onMessage sends the message content, each tagged with its own DZPushMessage source
 * constant. Every override calls super first, so the base MessageReceiver runs before this class
 * logs or hands anything off. The remaining callbacks (shown, clicked with no action, received in
 * app, removed, and connection change) only write a log line.
 */
package com.torrofen.push.receiver

import android.content.Context
import com.alibaba.sdk.android.push.MessageReceiver
import com.alibaba.sdk.android.push.notification.CPushMessage
import com.torrofen.push.model.DZPushMessage
import unnamed.PushHandler
import unnamed.PushLog

class ALiMessageReceiver : MessageReceiver(){




        /**
         * 推送通知的回调方法
         */
        override fun onNotification(context: Context?, title: String?, summary: String?, extraMap: MutableMap<String, String>?) {
            super.onNotification(context, title, summary, extraMap)
            PushLog.logger.log("阿里云推送 onNotification 显示 content-->$title  s1-->$summary")
        }

        /**
         * 推送消息被点击且没有跳转动作时的回调
         */
        override fun onNotificationClickedWithNoAction(context: Context?, title: String?, summary: String?,
                                                       extraMap: String?) {
            super.onNotificationClickedWithNoAction(context, title, summary, extraMap)
            PushLog.logger.log("阿里云推送 onNotificationClickedWithNoAction")
        }

        /**
         * 推送消息在应用内收到时的回调
         */
        override fun onNotificationReceivedInApp(context: Context?, title: String?, summary: String?,
                                                 extraMap: MutableMap<String, String>?, openType: Int, openActivity: String?, openUrl: String?) {
            super.onNotificationReceivedInApp(context, title, summary, extraMap, openType, openActivity, openUrl)
            PushLog.logger.log("阿里云推送 onNotificationReceivedInApp")
        }

        /**
         * 推送通知被打开时的回调
         */
        override fun onNotificationOpened(context: Context, title: String, summary: String, extraMap: String) {
            super.onNotificationOpened(context, title, summary, extraMap)
            // Unlike the other notification callbacks, extraMap arrives here as a single String
            // rather than a map, and it is passed whole to PushHandler as the message body.
            PushLog.logger.log("阿里云推送 onNotificationOpened  s:$title   s1:$summary  s2:$extraMap")
            //点击通知栏消息，这里需要处理点击事件
            PushHandler.getInstance.handleMessage(extraMap,DZPushMessage.SOURCE_ALI_NOTIFYCATION)
        }

        /**
         * 通知被删除时的回调
         */
        override fun onNotificationRemoved(context: Context, messageId: String) {
            super.onNotificationRemoved(context, messageId)
            PushLog.logger.log("阿里云推送 onNotificationRemoved")

        }

        /**
         * 当接收到消息推送是被调用
         */
        override fun onMessage(context: Context, cPushMessage: CPushMessage) {
            super.onMessage(context, cPushMessage)
            // The message id and title appear only in this log line.
            PushLog.logger.log("阿里云推送 onMessage收到消息 messageId:${cPushMessage.messageId} content:${cPushMessage.content}" +
                    "   title:${cPushMessage.title}")
            // Only the content field goes to the handler, with a source constant that differs from
            // the notification-opened path so PushHandler can tell the two apart.
            PushHandler.getInstance.handleMessage(cPushMessage.content,DZPushMessage.SOURCE_ALI_MESSAGE)
        }

        /**
         * aliyun push sdk建立连接或者断开连接，都会通知该回调
         */
        override fun onConnectionStatusChanged(isCONNECTED: Boolean) {
            super.onConnectionStatusChanged(isCONNECTED)
            PushLog.logger.log("阿里云推送 onConnectionStatusChanged status：$isCONNECTED")
        }
}
