/*
 * Keeps lists of activity class names and reports whether the top activity of the foreground task
 * matches one of them. Callers register names first through the add and update methods. The
 * synchronized checks then read the top class name from the activity manager and compare it with
 * each entry, by exact match or by substring. Registration appends names without removing
 * duplicates and is not synchronized.
 */
package unnamed

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.text.TextUtils
import com.evtarix.base.common.BaseApplication

object ActivityTracker {
    val runningOrderActivities: ArrayList<String> = ArrayList()
    var updatingActivity: ArrayList<String> = ArrayList()
    var payOrderActivity: String? = null

    fun addRunningOrderActivities(actNames: ArrayList<String>) {
        for (act in actNames) {
            runningOrderActivities.add(act)
        }
    }

    fun addUpdatingActivities(actName: ArrayList<String>) {
        for (act in actName) {
            updatingActivity.add(act)
        }
    }

    @Synchronized
    fun isUpdatingActivityOnTop(): Boolean {
        // An entry matches when it equals the top class name or is contained in it, so an entry
        // "PayActivity" matches a top name "a.b.PayActivity". If no top activity can be read, the
        // result is false.
        getTopActivity()?.let { actName ->
            for (act in updatingActivity) {
                if ((act == actName) || actName.contains(act)) {
                    return true
                }
            }
            return false
        }
        return false
    }

    fun getTopActivity(): String? {
        val am = BaseApplication.context.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Only the first running task is read; with no task there is no top activity.
        val runningTaskInfos = am.getRunningTasks(1)
        if (runningTaskInfos != null) {
            val topActivity: ComponentName = runningTaskInfos.firstOrNull()?.topActivity ?: return null
            return topActivity.className
        }
        return null
    }

    @Synchronized
    fun getRunningActivityOnTop(): String? {
        // Returns the registered entry rather than the top class name. The first matching entry in
        // registration order wins.
        getTopActivity()?.let { actName ->
            for (act in runningOrderActivities) {
                if (act == actName || actName.contains(act)) {
                    return act
                }
            }
            return null
        }
        return null
    }

    fun updatePayOrderActivity(actName: String) {
        payOrderActivity = actName
    }

    @Synchronized
    fun isPayOrderActivityOnTop(): Boolean {
        // Returns false when either the top name or the stored pay name is null. Otherwise, equal
        // names or a top name containing the pay name count as on top.
        val topName = getTopActivity() ?: return false
        val payName = payOrderActivity ?: return false
        return if (TextUtils.equals(topName, payName)) {
            true
        } else topName.contains(payName)
    }
}
