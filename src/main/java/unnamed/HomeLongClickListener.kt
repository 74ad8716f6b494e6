/*
 * Opens developer options on a long press, returning false so the event is not reported as
 * consumed.
 */
package unnamed

import android.view.View
import android.content.Context

internal class HomeLongClickListener(private val activity: Context) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        AppNavigator.openDeveloperOptions(activity)
        return false
    }
}
