/*
 * Counts started activities on the owning AppFrontBackMonitor and toggles its foreground flag. The
 * flag becomes true and is dispatched when the count falls to zero, then becomes false and is
 * dispatched on the next resume.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle

class ActivityLifecycleObserver(private val owner: AppFrontBackMonitor) : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Only the first created activity is kept; later creations leave it untouched until
        // something clears it.
        if (owner.pendingActivity == null) {
            owner.pendingActivity = activity
        }
    }

    override fun onActivityStarted(activity: Activity) {
        owner.activityCount++
    }

    override fun onActivityResumed(activity: Activity) {
        owner.resumedActivity = activity

        if (owner.foreground) {
            owner.foreground = false
            owner.dispatchFrontBack(owner.foreground)
        }
    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {
        owner.activityCount--
        if (owner.activityCount <= 0) {
            owner.activityCount = 0
            owner.foreground = true
            owner.dispatchFrontBack(owner.foreground)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

}
