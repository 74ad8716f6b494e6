/*
 * When run, marks the given LogInfo as an event with a fixed dialog-click message and queues it
 * through LogAutoHelper.
 */
package unnamed

import com.ixdevan.log.LogAutoHelper
import com.ixdevan.model.LogInfo

internal class LogPushTask(
	    private val logInfo: LogInfo
	) : Runnable {
	    override fun run() {
	        logInfo.info = "--onDialogOnClickListener---"
	        logInfo.type = LogInfo.TYPE_EVENT
	        LogAutoHelper.pushLogInfoToQueue(logInfo)
	    }
	}
