package unnamed

import com.torrofen.spcar.app.module.order.ui.ManualGrabActivity
import com.torrofen.spcar.app.view.GrabCountDownView

/**
 * Tap on the grab ring of the manual grab screen: shows the wait countdown, whose start
 * (BaseGrabActivity.startGrabWait) sends the grab; the order is checked when it ends.
 */
class GrabCountDownCallback(private val activity: ManualGrabActivity) : (GrabCountDownView) -> Unit {

    override fun invoke(view: GrabCountDownView) {
        activity.showWaitCountDown()
    }
}
