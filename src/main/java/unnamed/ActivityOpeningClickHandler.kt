/*
 * Exposes the activity icon click as a function of ImageView that ignores the view and shows the
 * opening toast on HomeActivity.
 */
package unnamed

import android.widget.ImageView

import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.module.home.HomeActivity

class ActivityOpeningClickHandler(private val activity: HomeActivity) : (ImageView) -> Unit {

    fun onActivityIconClick(icon: ImageView) {
        // Nothing happens until mHomeInfoModel is loaded and the audit check passes.
        activity.mHomeInfoModel?.let {
            if (activity.checkAuditSuccess()) {
                activity.showDzShortToast(activity.getString(R.string.toast_index_activity_opening))
            }
        }
    }

    override fun invoke(p1: ImageView) {
        onActivityIconClick(p1)
    }

}
