package unnamed

import android.util.Log
import android.view.View
import com.ixdevan.log.LogAutoHelper
import com.ixdevan.model.LogInfo

class ViewLongClickLogTask(private val view: View, private val info: LogInfo) : Runnable {
    override fun run() {
        val path = ViewPathUtils.buildViewPath(view.context, view)
        Log.d(LogAutoHelper.TAG, "---onLongClick---$path")
        info.info = ViewPathUtils.getActivityName(view) + ":onLongClick:" + path
        info.type = LogInfo.TYPE_EVENT
        LogAutoHelper.pushLogInfoToQueue(info)
    }
}
