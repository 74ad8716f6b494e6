/*
 * Runnable that parses an MQTT payload and drops any message whose msgId is already in the message
 * store. A new id is recorded with the current time, and the message is then dispatched. The
 * dispatched message is the one parseCacheFileUpload returns, or a default received-message built
 * from extras when that call returns null.
 */
package unnamed

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.evtarix.base.common.model.DZPushMessage

class MqttPushTask(private val pushReceiver: PushMessageDelegate, private val messagePayload: String) : Runnable {

    override fun run() {
        try {
            // 解析payload
            val pushJson = JSON.parseObject(messagePayload)
            val extras: JSONObject = pushJson.getJSONObject("extras")
            val msgId = extras.getString("msgId")
            SdkLogger.logPush("接收到mqtt推送 messageId ：$msgId")
            if (pushReceiver.messageStore.hasMessage(msgId)) {
                SdkLogger.logPush("接收到mqtt推送 检测到本地数据库已经有相同的msgId,不做处理..... ")

            } else {
                SdkLogger.logPush("接收到mqtt推送 下发给下游......")

                // The id is stored before dispatch, so a repeated delivery is dropped even if
                // dispatch later fails.
                pushReceiver.messageStore.insertPushData(PushData(msgId, System.currentTimeMillis()))

                var message: DZPushMessage? = pushReceiver.parseCacheFileUpload(extras)

                if (message == null) {
                    message = DZPushMessage()

                    val operation = DZPushMessage.OPERATION_MESSAGE_RECEIVED

                    message.messageId = msgId
                    message.source = DZPushMessage.SOURCE_MQTT
                    message.extras = extras.toString()
                    message.operation = operation
                }
                message.receivedTime = System.currentTimeMillis()
                pushReceiver.dispatchMessage(message)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
