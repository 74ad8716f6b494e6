/*
 * Runnable that builds an OBD-type log entry from process, thread and text, then pushes it to the
 * log queue.
 */
package unnamed

import com.ixdevan.log.LogAutoHelper
import com.ixdevan.model.LogInfo

class ObdLogTask(val processId :String,val threadId :String,val info:String):Runnable{
    override fun run() {
        val logInfo = LogInfo()
        logInfo.type = LogInfo.TYPE_OBD
        logInfo.processID = processId
        logInfo.threadId = threadId
        logInfo.info = info
        LogAutoHelper.pushLogInfoToQueue(logInfo)
    }
}
