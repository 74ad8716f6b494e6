/*
 * Fills the given LogInfo in place with a lifecycle entry naming the fragment's class as resumed,
 * then queues it through LogAutoHelper.
 */
package unnamed

import androidx.fragment.app.Fragment
import com.ixdevan.log.LogAutoHelper
import com.ixdevan.model.LogInfo

class FragmentV4ResumeLogTask(private val logInfo: LogInfo, private val fragment: Fragment) : Runnable {
    override fun run() {
        logInfo.info = "--onFragmentV4Resume---" + fragment.javaClass.simpleName
        logInfo.type = LogInfo.TYPE_LIFECYCLE
        LogAutoHelper.pushLogInfoToQueue(logInfo)
    }
}
