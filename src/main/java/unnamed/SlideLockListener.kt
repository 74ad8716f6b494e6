/*
 * When the slide lock is unlocked, reports the bottom view's current status to its status
 * listener, if one is set.
 */
package unnamed

import com.torrofen.spcar.app.view.OrderProcessBottomView
import com.torrofen.spcar.app.view.SlideLockView

internal class SlideLockListener(private val view: OrderProcessBottomView) :
    SlideLockView.OnSlideLockOpenListener {
    override fun onSlideUnlocked() {
        view.statusListener?.onStatusChanged((view.currentStatus))
    }
}
