/*
 * When run, it overwrites the given LogInfo's text and type to record the fragment's stop, then
 * queues that same object.
 */
package unnamed

import android.app.Fragment

import com.ixdevan.log.LogAutoHelper
import com.ixdevan.model.LogInfo

internal class LogFragmentStopTask(private val logInfo: LogInfo, private val fragment: Fragment) :
    Runnable {
    override fun run() {
        logInfo.info = "--onFragmentStop---" + fragment.javaClass.name
        logInfo.type = LogInfo.TYPE_LIFECYCLE
        LogAutoHelper.pushLogInfoToQueue(logInfo)
    }
}
