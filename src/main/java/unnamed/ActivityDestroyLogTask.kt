/*
 * Turns an activity's destruction into a lifecycle log entry. It fills in the given LogInfo and
 * puts it on the log helper's queue.
 */
package unnamed

import android.app.Activity
import com.ixdevan.log.LogAutoHelper
import com.ixdevan.model.LogInfo

class ActivityDestroyLogTask(val logInfo: LogInfo, val activity: Activity) : Runnable {
    override fun run() {
        // The text is a fixed marker plus the activity's class name. This object is changed in
        // place, not copied.
        logInfo.info = "--onActivityDestroy---" + activity.javaClass.name
        logInfo.type = LogInfo.TYPE_LIFECYCLE
        LogAutoHelper.pushLogInfoToQueue(logInfo)
    }
}
