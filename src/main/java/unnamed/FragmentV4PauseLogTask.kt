/*
 * Runnable that fills the given LogInfo with a lifecycle-type pause message naming the fragment's
 * class, then queues it for logging.
 */
package unnamed

import androidx.fragment.app.Fragment
import com.ixdevan.log.LogAutoHelper
import com.ixdevan.model.LogInfo

class FragmentV4PauseLogTask(private val info: LogInfo, private val fragment: Fragment) : Runnable {
    override fun run() {
        info.apply {
            this.info = "--onFragmentV4Pause---" + fragment.javaClass.simpleName
            this.type = LogInfo.TYPE_LIFECYCLE
        }
        // The caller's LogInfo object is queued after being changed in place, not as a copy.
        LogAutoHelper.pushLogInfoToQueue(info)
    }
}
