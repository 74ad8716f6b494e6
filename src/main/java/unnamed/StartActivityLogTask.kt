package unnamed

import android.util.Log
import com.ixdevan.log.LogAutoHelper
import com.ixdevan.model.LogInfo

/**
 * Fills the shared LogInfo with the activity event and queues it for saving.
 */
class StartActivityLogTask(private val event: String, private val logInfo: LogInfo) : Runnable {
    override fun run() {
        Log.d(LogAutoHelper.TAG, "---startActivity---$event")
        logInfo.info = "--startActivity--- $event"
        logInfo.type = LogInfo.TYPE_START_ACTIVITY
        LogAutoHelper.pushLogInfoToQueue(logInfo)
    }
}
