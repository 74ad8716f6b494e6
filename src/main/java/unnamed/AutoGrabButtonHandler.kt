/*
 * Forwards a ShadowButton click to the tip view's onClickOpenAutoGrabListenr callback, and does
 * nothing when that callback is null.
 */
package unnamed

import com.evtarix.base.driver.widget.ShadowButton
import com.torrofen.spcar.app.module.home.view.AutoGrabTipView

class AutoGrabButtonHandler(val tipView: AutoGrabTipView) : Function1<ShadowButton, Unit> {
    override fun invoke(btn: ShadowButton) {
        tipView.onClickOpenAutoGrabListenr?.invoke()
    }

}
