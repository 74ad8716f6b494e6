/*
 * Entry point for incoming push messages, shared as one lazily created instance. Intents, raw
 * content strings and Alibaba push SDK messages are each wrapped in a task that receives this
 * delegate and runs on a cached thread pool. dispatchMessage broadcasts a DZPushMessage inside the
 * app and then prunes stored messages past the expiry window. saveLog places push log entries on a
 * queue held by DaemonMessageManager.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.os.Process
import com.alibaba.fastjson.JSONObject
import com.alibaba.sdk.android.push.notification.CPushMessage
import com.evtarix.base.common.model.DZPushMessage
import com.ixdevan.model.LogInfo
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingDeque
import okhttp3.MediaType

class PushMessageDelegate {

    /**
     * Threads are created as needed and reused, so bursts of pushes run in parallel without a
     * queue limit.
     */
    private val executor: ExecutorService= Executors.newCachedThreadPool()
    val messageStore: PushMessageDao = PushMessageDao(AppContext.applicationContext)

    /**
     * 清除消息
     */
    fun cleanExpiredMessages()
    {
        // Cutoff is now minus MSG_EXPIRED_TIME milliseconds, and messages older than that are
        // deleted.
        var preTime = System.currentTimeMillis() - AppConfig.MSG_EXPIRED_TIME
        messageStore.deleteExpired(preTime)
    }

    /**
     * 保存日志
     */
    fun saveLog(push: String)
    {
        var logContent = LogInfo(LogInfo.TYPE_PUSH, push)
        logContent.threadId = "" + Thread.currentThread().id
        logContent.processID =  "" + Process.myPid()
        try {
            (DaemonMessageManager.getInstance.getQueue(DaemonMessageManager.KEY_LOG_SAVE) as LinkedBlockingDeque<LogInfo>).put(logContent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun postLog( content: String){
        executor.execute(MqttPushTask(this,content))
    }

    fun handleIntent(context: Context, intent: Intent)
    {
        executor.execute(PushIntentHandler(this,intent))
    }


    fun dispatchMessage(push: DZPushMessage?) {
        try {
            SdkLogger.logPush("现在开始把消息存入到队列中......")
            val intent = Intent("com.evtarix.action.broadcast.push")
            intent.putExtra("push_extras", push)
            AppContext.applicationContext.sendBroadcast(intent)
        } catch (e: Exception) {
            // If the broadcast throws, the error is logged, and expired messages are still cleaned
            // afterwards.
            saveLog("把收到的推送消息放进对了中，但是发现获取这个队列是空指针，异常信息："+e.message)
        }
        cleanExpiredMessages()
    }


    fun handleCPushMessage(push: CPushMessage, pushType: Int) {
        executor.execute(AliPushMessageTask(this,push,pushType))
    }

    /**
     * 接受CacheFileUpload类型消息推送
     */
    fun parseCacheFileUpload(jsonObject1: JSONObject): DZPushMessage? {

        // A missing bizType reads as null, fails the comparison and yields null.
        val bizType = jsonObject1.getString("bizType")
        if ("CacheFileUpload" == bizType) {
            val data = jsonObject1.getJSONObject("bizData")
            val taskId = data.getString("taskId")
            SdkLogger.logPush("接受到文件上传推送 ----push taskId:" + taskId)
            val push = DZPushMessage()
            // Marks the message as a log-pull request carrying only the task id. Any other bizType
            // returns null.
            push.isLogPullMessage=1
            push.logTaskId=taskId
            return push
        }

        return null
    }

    companion object {
        var jsonMediaType: MediaType? = MediaType.parse("application/json; charset=utf-8")

        /**
         * Synchronized lazy init, so concurrent first callers share one instance.
         */
        val getInstance: PushMessageDelegate by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PushMessageDelegate() }
    }
}
