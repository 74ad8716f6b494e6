/*
 * Back action for the manual grab screen that cancels the presenter's countdown before finishing
 * the activity.
 */
package unnamed

import android.widget.ImageView
import com.torrofen.spcar.app.module.order.ui.ManualGrabActivity

class ManualGrabBackAction(
    val activity: ManualGrabActivity
) : (ImageView) -> Unit {

    override fun invoke(v: ImageView) {
        activity.mPresenter.cancelCountdown()
        activity.finish()
    }
}
