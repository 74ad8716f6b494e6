/*
 * Runnable that fills a LogInfo as a lifecycle entry naming the fragment's class, then queues it
 * through LogAutoHelper when run.
 */
package unnamed

import android.app.Fragment
import com.ixdevan.log.LogAutoHelper
import com.ixdevan.model.LogInfo

class FragmentCreateLogTask(val logInfo: LogInfo, val fragment: Fragment) : Runnable {
    override fun run() {
        logInfo.info="--onFragmentCreate---" + fragment.javaClass.name
        logInfo.type=LogInfo.TYPE_LIFECYCLE
        LogAutoHelper.pushLogInfoToQueue(logInfo)
    }
}
