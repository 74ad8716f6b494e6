/*
 * Runnable that fills a LogInfo as a lifecycle entry naming the fragment's runtime class, then
 * queues it through LogAutoHelper; the fields are set before the push so the queued entry is
 * complete.
 */
package unnamed

import android.app.Fragment
import com.ixdevan.log.LogAutoHelper
import com.ixdevan.model.LogInfo

class FragmentResumeLogTask(private val logInfo: LogInfo, private val fragment: Fragment) : Runnable {

    override fun run() {
        logInfo.info = "--onFragmentResume---" + fragment.javaClass.name
        logInfo.type = LogInfo.TYPE_LIFECYCLE

        // 发送到线程队列中
        LogAutoHelper.pushLogInfoToQueue(logInfo)
    }
}
