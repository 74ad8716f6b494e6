/*
 * Runnable that builds a click log entry: it prints the clicked view's path to logcat, stores it
 * in info as "activity:onClick:path", marks it as an event and queues it; both arguments must be
 * non-null when run.
 */
package unnamed

import android.util.Log
import android.view.View
import com.ixdevan.log.LogAutoHelper
import com.ixdevan.model.LogInfo

class ViewClickLogTask(
	private val view: View?,
	private val info: LogInfo?
) : Runnable {

	override fun run() {
		val ins = view!!.context
		val path = ViewPathUtils.buildViewPath(ins, view)

		Log.d(LogAutoHelper.TAG, "---onClick---$path")

		val activityName = ViewPathUtils.getActivityName(view)
		val finalInfo = "$activityName:onClick:$path"
		info!!.info = finalInfo
		info.type = LogInfo.TYPE_EVENT

		LogAutoHelper.pushLogInfoToQueue(info)
	}

}
