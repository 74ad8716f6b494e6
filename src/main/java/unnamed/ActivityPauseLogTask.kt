/*
 * Runnable that marks the given LogInfo as a lifecycle entry naming the paused activity's class
 * and pushes it to LogAutoHelper's queue.
 */
package unnamed

import android.app.Activity
import com.ixdevan.log.LogAutoHelper
import com.ixdevan.model.LogInfo

class ActivityPauseLogTask(val logInfo: LogInfo,private val activity: Activity) : Runnable {
    override fun run() {
        logInfo.info = "--onActivityPause---${activity.javaClass.name}"
        logInfo.type = LogInfo.TYPE_LIFECYCLE
        LogAutoHelper.pushLogInfoToQueue(logInfo)
    }
}
