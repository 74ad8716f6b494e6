package unnamed

import android.app.ActivityManager
import android.content.Context
import android.os.Build

/**
 * What the app tells about itself and its device (OS version, app version) and whether one of its
 * services is running.
 */
object ChannelInfo {

    /** Android version, e.g. "10". */
    val osVersion: String
        get() = Build.VERSION.RELEASE ?: ""

    /** The app's version name, "" when unknown. */
    val version: String
        get() = try {
            val context = AppContext.applicationContext
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }

    /**
     * True when a running service of this app has the given simple class name.
     */
    @Suppress("DEPRECATION")
    fun isServiceRunning(serviceName: String): Boolean {
        val context = AppContext.applicationContext
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val services = am.getRunningServices(Int.MAX_VALUE) ?: return false
        return services.any {
            it.service.packageName == context.packageName && it.service.className.substringAfterLast('.') == serviceName
        }
    }
}
