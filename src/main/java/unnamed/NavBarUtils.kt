package unnamed

import android.app.Activity

/**
 * Navigation bar measurements.
 */
object NavBarUtils {
    fun getNavBarHeight(activity: Activity): Int {
        val id = activity.resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
    }
}
