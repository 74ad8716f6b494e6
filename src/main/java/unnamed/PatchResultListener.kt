/*
 * Handles a hot-patch result. A successful patch is marked ready. Whenever PatchManager reports a
 * restart is due, an alarm is set to relaunch the app, and then the process is killed.
 */
package unnamed

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.evtarix.base.common.BaseApplication
import com.tencent.bugly.beta.tinker.TinkerManager
import com.tencent.tinker.lib.service.PatchResult

class PatchResultListener(val application: BaseApplication): TinkerManager.TinkerPatchResultListener {
    override fun onPatchResult(patchResult: PatchResult) {
        if (patchResult.isSuccess) {
            //tinker应用补丁成功
            PatchManager.setPatchReady(true)
        }
        // This check runs whether or not the patch just succeeded.
        if (PatchManager.shouldRestart()) {
            //重启app
            val mgr = application.getApplication().getSystemService(Context.ALARM_SERVICE) as AlarmManager
            try {
                // The relaunch target is the class of the first resumed activity tracked by
                // AppFrontBackMonitor.
                val resumeActivity = AppFrontBackMonitor.instance.getFristResumeActivity()
                val intent = Intent(application.getApplication(), resumeActivity?.javaClass)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                val restartIntent = PendingIntent.getActivity(application.getApplication(), 0, intent, PendingIntent.FLAG_ONE_SHOT)
                // RTC fires one second from now by wall-clock time. The alarm is set before the
                // kill so the relaunch survives it.
                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // The kill runs even if setting the alarm threw, since the catch only prints the
            // exception.
            ProcessKiller.instance.killProcess()
        }
    }
}
