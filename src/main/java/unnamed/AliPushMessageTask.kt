/*
 * Parses one Aliyun push message and hands it to the delegate at most once per msgId. The message
 * content is JSON whose "extras" field is itself a JSON string. Empty content or empty extras end
 * the run silently. The msgId is checked against the delegate's messageStore and then recorded
 * there before dispatch, so a later message with the same msgId is dropped. Any exception during
 * parsing, storing or dispatch is caught and only logged.
 */
package unnamed

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.sdk.android.push.notification.CPushMessage
import com.evtarix.base.common.model.DZPushMessage

/**
 * 阿里云消息解析任务
 */
class AliPushMessageTask(private val pushService: PushMessageDelegate, private val message: CPushMessage,
                         private val operation: Int) : Runnable {

    override fun run() {
        try {
            val content = message.content
            if (TextUtils.isEmpty(content)) {
                return
            }
            val cPushContent = JSON.parseObject(content)
            val cPushExtras = cPushContent.getString("extras")
            if (TextUtils.isEmpty(cPushExtras)) {
                return
            }
            val jsonObject = JSON.parseObject(cPushExtras) ?: return
            val logInfo = "content:" + message.content +
                    "aliMessageId:" + message.messageId +
                    "title:" + message.title +
                    "appId:" + message.appId +
                    "operation:" + operation

            pushService.saveLog("阿里云推送信息-->$logInfo")
            val msgId = jsonObject.getString("msgId")
            SdkLogger.logPush("接收到阿里云推送 messageId ：$msgId")
            val messageStore = pushService.messageStore
            if (messageStore.hasMessage(msgId)) {
                SdkLogger.logPush("接收到阿里云推送 检测到本地数据库已经有相同的msgId,不做处理..... ")
                return
            }
            SdkLogger.logPush("接收到阿里云 下发给下游......")
            val pushData = PushData(msgId, System.currentTimeMillis())
            // The msgId is stored before the message is built and dispatched, so it counts as seen
            // even if a later step throws.
            pushService.messageStore.insertPushData(pushData)
            // If parseCacheFileUpload yields no message, a DZPushMessage is built from the raw
            // extras, the Ali source and the constructor's operation.
            var pushMessage = pushService.parseCacheFileUpload(jsonObject)
            if (pushMessage == null) {
                pushMessage = DZPushMessage().apply {
                    this.messageId = msgId
                    this.source = DZPushMessage.SOURCE_ALI
                    this.extras = cPushExtras
                    this.operation = this@AliPushMessageTask.operation
                }
            }
            pushMessage.receivedTime = System.currentTimeMillis()
            pushService.dispatchMessage(pushMessage)
        } catch (e: Exception) {
            SdkLogger.logPush("接收到阿里推送，数据解析报错：" + e.message)
        }
    }
}
