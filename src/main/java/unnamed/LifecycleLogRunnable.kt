/*
 * Fills a lifecycle-type log entry that names the activity class, then queues it for logging.
 */
package unnamed

import android.app.Activity
import com.ixdevan.log.LogAutoHelper
import com.ixdevan.model.LogInfo

class LifecycleLogRunnable(private val logInfo: LogInfo, private val activity: Activity): Runnable {
    override fun run() {
        // Overwrites any info and type the LogInfo already holds, so one instance shared between
        // runs carries only the last activity.
        logInfo.info="--onActivityResume---${activity.javaClass.name}"
        logInfo.type= LogInfo.CREATOR.TYPE_LIFECYCLE
        LogAutoHelper.pushLogInfoToQueue(logInfo)
    }
}
