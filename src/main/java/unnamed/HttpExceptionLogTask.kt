/*
 * Runnable that builds an HTTP-exception LogInfo from the process ID, thread ID and text given at
 * construction, then queues it through LogAutoHelper.
 */
package unnamed

import com.ixdevan.log.LogAutoHelper
import com.ixdevan.model.LogInfo

class HttpExceptionLogTask constructor(private val processId: String, private val threadId: String, private val info: String): Runnable {
   override fun run() {
       val logInfo = LogInfo()
       logInfo.type = LogInfo.TYPE_HTTP_EXCEPTION
       logInfo.processID = this.processId
       logInfo.threadId = this.threadId
       logInfo.info = this.info
       LogAutoHelper.pushLogInfoToQueue(logInfo)
   }
}
