package unnamed

import android.os.Process

/**
 * Ends the app: finishes every tracked activity, then kills this process.
 */
class ProcessKiller {

    companion object {
        val instance: ProcessKiller by lazy(LazyThreadSafetyMode.SYNCHRONIZED, VpFactory)
    }

    fun killProcess() {
        MeterState.getInstance.finishAllActivities()
        Process.killProcess(Process.myPid())
    }
}
