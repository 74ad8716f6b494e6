/*
 * Context extension helpers for resource lookups through ContextCompat, dp-to-pixel conversion,
 * finding the current process name and showing a short toast.
 */
package unnamed

import android.app.ActivityManager
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Process
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat

fun Context.color(colorId: Int): Int {
    return ContextCompat.getColor(this, colorId)
}

fun Context.drawable(drawableId: Int): Drawable? = ContextCompat.getDrawable(this, drawableId)

/**
 * Scales by screen density and adds 0.5, so 10dp at density 2.0 returns 20.5; truncating that to
 * Int rounds to the nearest pixel.
 */
fun Context.dip2px(dpValue: Float): Float {
    val scale = resources.displayMetrics.density
    return dpValue * scale + 0.5f
}

/**
 * Returns null when the running-process list is null or has no entry whose pid matches this
 * process.
 */
fun Context.getProcessName(): String?{
    val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val processInfoList = activityManager.runningAppProcesses
    var processName: String? = null
    if (processInfoList != null) {
        for (info in processInfoList) {
            if (info.pid == Process.myPid()) {
                processName = info.processName
                break
            }
        }
    }
    return processName
}

fun Context.showShortToast(config: ToastConfig) {
    showToast(this, config, Toast.LENGTH_SHORT)
}

