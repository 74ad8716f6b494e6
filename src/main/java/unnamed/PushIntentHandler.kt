/*
 * Runnable that turns a JPush broadcast Intent into a DZPushMessage and hands it to the delegate.
 * Messages whose msgId is already in the delegate's message store are dropped. It reads the extras
 * JSON and records the msgId with the receive time before dispatch. It prefers the delegate's
 * parseCacheFileUpload result to a generic message built from the raw extras. Exceptions inside
 * the try are printed and written to the delegate log, not rethrown.
 */
package unnamed

import android.content.Intent
import cn.jpush.android.api.JPushInterface
import com.alibaba.fastjson.JSON
import com.evtarix.base.common.model.DZPushMessage

internal class PushIntentHandler internal constructor(
    private val receiver: PushMessageDelegate,
    private val intent: Intent
) :
    Runnable {

    override fun run() {
        val bundle = intent.extras
        // A null action throws before the try, so unlike a null bundle it is not caught here.
        val action = intent.action ?: throw NullPointerException()
        SdkLogger.logPush("接收到极光推送 action ：$action")

        try {
            if (bundle == null) throw NullPointerException()

            val extras = bundle.getString(JPushInterface.EXTRA_EXTRA)

            receiver.saveLog("极光推送信息-->$extras")

            val extraJson = JSON.parseObject(extras)
            // If the extras do not parse to an object, nothing is stored or dispatched and nothing
            // is logged.
            if (extraJson != null) {
                val msgId = extraJson.getString("msgId")
                SdkLogger.logPush("接收到极光推送 messageId ：$msgId")

                if (receiver.messageStore.hasMessage(msgId)) {
                    SdkLogger.logPush("接收到极光推送 检测到本地数据库已经有相同的msgId,不做处理..... ")
                    return
                }
                SdkLogger.logPush("接收到极光推送 下发给下游......")
                // The id is stored before dispatch, so a repeat delivery of the same msgId returns
                // early even if this dispatch fails.
                receiver.messageStore.insertPushData(PushData(msgId, System.currentTimeMillis()))

                val pushMessage = receiver.parseCacheFileUpload(extraJson) ?: (
                        DZPushMessage().apply {
                            this.messageId = msgId
                            this.source = DZPushMessage.SOURCE_JPUSH
                            this.extras = extras
                            // The notification-opened action maps to
                            // OPERATION_NOTIFICATION_OPENED; every other action counts as a
                            // received message.
                            this.operation = when (intent.action) {
                                JPushInterface.ACTION_NOTIFICATION_OPENED -> DZPushMessage.OPERATION_NOTIFICATION_OPENED
                                else -> DZPushMessage.OPERATION_MESSAGE_RECEIVED
                            }
                        }
                        )

                pushMessage.receivedTime = System.currentTimeMillis()
                receiver.dispatchMessage(pushMessage)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            receiver.saveLog("把收到的推送消息放进对了中，捕获到了异常：" + e.message)
        }
    }
}
