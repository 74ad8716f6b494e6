/*
 * Fills the given LogInfo in place with a lifecycle entry naming the paused fragment's class, then
 * queues it with LogAutoHelper.
 */
package unnamed

import android.app.Fragment
import com.ixdevan.log.LogAutoHelper
import com.ixdevan.model.LogInfo

class FragmentPauseLogTask(
    private val info: LogInfo,
    private val fragment: Fragment
) : Runnable {

    override fun run() {
        info.info = "--onFragmentPause---${fragment::class.java.name}"
        info.type = LogInfo.TYPE_LIFECYCLE
        LogAutoHelper.pushLogInfoToQueue(info)
    }
}
