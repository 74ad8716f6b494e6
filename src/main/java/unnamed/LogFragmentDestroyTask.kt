/*
 * A Runnable that, when run, marks the given LogInfo as a lifecycle entry naming the fragment's
 * class and queues it.
 */
package unnamed

import android.app.Fragment
import com.ixdevan.log.LogAutoHelper
import com.ixdevan.model.LogInfo

class LogFragmentDestroyTask(val logInfo: LogInfo, val fragment: Fragment) : Runnable {
    override fun run() {
        logInfo.info = "--onFragmentDestroy---" + fragment.javaClass.name
        logInfo.type = LogInfo.TYPE_LIFECYCLE
        LogAutoHelper.pushLogInfoToQueue(logInfo)
    }
}
