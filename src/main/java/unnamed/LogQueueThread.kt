/*
 * Worker that takes queued log entries and writes them to the log database, idling while saving is
 * disabled.
 */
package unnamed

import com.ixdevan.model.LogInfo
import java.util.concurrent.LinkedBlockingDeque

class LogQueueThread: LoopThread() {
    private val mQueue: LinkedBlockingDeque<LogInfo> by lazy(LogQueueProvider)
    var enableSaveLog = true

    /**
     * 消费队列中消息
     */
    override fun consumeLog() {
        try {
            if (enableSaveLog) {
                // take() blocks until an entry is queued.
                val logInfo = mQueue.take()
                LogDBManager.getInstance.insertLog(logInfo)
            } else {
                // When disabled, each call waits 500 ms instead of consuming.
                Thread.sleep(500)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    init {
        // The database is initialized at construction, before any entry is consumed.
        LogDBManager.getInstance.initDB()
    }
}
