package unnamed

import android.view.View
import com.torrofen.spcar.app.module.home.HomeActivity

internal class HomeLongClickListener(private val activity: HomeActivity) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        AppNavigator.openDeveloperOptions(activity)
        // Returning false leaves the long click unconsumed, so other handling still runs.
        return false
    }
}
