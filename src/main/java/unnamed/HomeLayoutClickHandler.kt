/*
 * Click function that ignores the clicked layout and opens the hot map.
 */
package unnamed

import android.widget.LinearLayout
import com.torrofen.spcar.app.module.home.HomeActivity

class HomeLayoutClickHandler(private val activity: HomeActivity)
    : (LinearLayout) -> Unit {
    override fun invoke(render: LinearLayout) {
        AppNavigator.openHotMap(activity)
    }
}
