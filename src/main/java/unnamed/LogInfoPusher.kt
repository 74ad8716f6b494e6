/*
 * Runnable that queues one prepared LogInfo through LogAutoHelper when it runs.
 */
package unnamed

import com.ixdevan.log.LogAutoHelper
import com.ixdevan.model.LogInfo

/**
 * 日志信息推送
 */
class LogInfoPusher(private val info: LogInfo) : Runnable {
    override fun run() {
        LogAutoHelper.pushLogInfoToQueue(info)
    }
}
