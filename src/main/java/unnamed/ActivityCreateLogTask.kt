package unnamed

import android.app.Activity
import com.ixdevan.log.LogAutoHelper
import com.ixdevan.model.LogInfo

class ActivityCreateLogTask(val activity: Activity, val logInfo: LogInfo) : Runnable {
    override fun run() {
        logInfo.info = "--onActivityCreate---" + activity.javaClass.name
        logInfo.type = LogInfo.TYPE_LIFECYCLE
        LogAutoHelper.pushLogInfoToQueue(logInfo)
    }
}
