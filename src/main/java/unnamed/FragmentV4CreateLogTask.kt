package unnamed

import androidx.fragment.app.Fragment
import com.ixdevan.log.LogAutoHelper
import com.ixdevan.model.LogInfo

class FragmentV4CreateLogTask(val logInfo: LogInfo, val fragmentV4: Fragment) : Runnable {

    override fun run() {
        logInfo.info = "--onFragmentV4Create---" + fragmentV4.javaClass.simpleName
        logInfo.type = LogInfo.TYPE_LIFECYCLE
        LogAutoHelper.pushLogInfoToQueue(logInfo)
    }

}
