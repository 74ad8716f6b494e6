/*
 * Fills a lifecycle log entry with the restarted activity's class name and pushes it onto the log
 * queue when run.
 */
package unnamed

import android.app.Activity

import com.ixdevan.log.LogAutoHelper
import com.ixdevan.model.LogInfo

class ActivityRestartLogTask(private val info: LogInfo, private val activity: Activity)
    : Runnable {
    override fun run() {
        info.info = "--onActivityRestart---" + activity.javaClass.name
        info.type = LogInfo.TYPE_LIFECYCLE
        LogAutoHelper.pushLogInfoToQueue(info)
    }
}
