/*
 * Runnable that fills the given LogInfo with an activity-stop message naming the activity's class,
 * marks it as a lifecycle entry and queues it with LogAutoHelper.
 */
package unnamed

import android.app.Activity
import com.ixdevan.log.LogAutoHelper
import com.ixdevan.model.LogInfo

class ActivityStopLogTask : Runnable {
    private val info: LogInfo?
    private val activity: Activity?

    constructor(info: LogInfo?, activity: Activity?) {
        this.info = info
        this.activity = activity
    }

    override fun run() {
        info!!.info = "--onActivityStop---" + activity!!.javaClass.name
        info.type = LogInfo.TYPE_LIFECYCLE
        LogAutoHelper.pushLogInfoToQueue(info)
    }

}
