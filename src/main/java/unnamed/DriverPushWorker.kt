/*
 * Background consumer for driver pushes. Each processNext call blocks on the deque until a message
 * arrives, parses its extras JSON into a DZDriverPushModel with fastjson, and passes any non-null
 * model to PushDispatcher.
 */
package unnamed

import com.alibaba.fastjson.JSON
import com.evtarix.base.common.model.DZPushMessage
import com.evtarix.base.driver.message.DZDriverPushModel
import java.util.concurrent.LinkedBlockingDeque

/**
 * description：司机收到的推送的异步处理线程
 */
internal class DriverPushWorker : QueueWorker() {

    private val mQueue: LinkedBlockingDeque<DZPushMessage>
            by lazy(DzPushQueueHolder)

    override fun processNext() {
        try {
            // take() waits with no timeout, so this call does not return until a message is queued
            // or the thread is interrupted.
            val message = mQueue.take()
            if (message != null) {
                val model = parseMessage(message.extras)
                if (model != null) {
                    PushDispatcher.getInstance.pushMessage(model)
                }
            }
        } catch (e: Exception) {
            // Any failure, including an interruption during take or bad JSON, is printed and
            // swallowed, so that message is dropped.
            e.printStackTrace()
        }
    }

    fun parseMessage(extras: String?): DZDriverPushModel? {
        return JSON.parseObject<DZDriverPushModel>(extras, DZDriverPushModel::class.java)
    }

}
