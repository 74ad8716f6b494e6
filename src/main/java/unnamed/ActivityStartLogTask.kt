/*
 * Fills the shared LogInfo with a lifecycle entry naming the started activity's class, then queues
 * it through LogAutoHelper.
 */
package unnamed

import android.app.Activity
import com.ixdevan.log.LogAutoHelper
import com.ixdevan.model.LogInfo

class ActivityStartLogTask(private val info: LogInfo, private val activity: Activity) : Runnable {
    override fun run() {
        info.info = "--onActivityStart---${activity.javaClass.name}"
        info.type = LogInfo.TYPE_LIFECYCLE
        LogAutoHelper.pushLogInfoToQueue(info)
    }
}
