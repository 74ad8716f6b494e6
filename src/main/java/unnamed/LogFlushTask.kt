/*
 * Joins the given lines with CRLF into one HTTP log entry, tags it with the thread and process ids
 * and queues it through LogAutoHelper; nothing is queued when the array is null.
 */
package unnamed

import android.text.TextUtils
import com.ixdevan.log.LogAutoHelper
import com.ixdevan.model.LogInfo

/**
 * HTTP 日志刷新任务
 */
class LogFlushTask(
    private val lines: Array<String?>?,
    private val threadId: String,
    private val processId: String
) : Runnable {

    override fun run() {
        val sb = StringBuilder()
        if (lines != null) {
            lines.forEach { line ->
                if (!TextUtils.isEmpty(sb)) sb.append("\r\n")
                sb.append(line)
            }
            val info = LogInfo(LogInfo.TYPE_HTTP_NORMAL, sb.toString())
            info.threadId = threadId
            info.processID = processId
            LogAutoHelper.pushLogInfoToQueue(info)
        }
    }
}
