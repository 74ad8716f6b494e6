/*
 * Function object for a LinearLayout: invoking it ignores the layout and shows the home activity's
 * short order-library-opening toast.
 */
package unnamed

import android.widget.LinearLayout
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.module.home.HomeActivity

class HomeOrderLibToast(val activity: HomeActivity): (LinearLayout) -> Unit {

    fun showOrderLibToast(layoutFaceId: LinearLayout) {
        activity.showShortToast(activity.getString(R.string.toast_order_lib_opening))
    }
    override fun invoke(p1: LinearLayout) {
        showOrderLibToast(p1)
    }
}
