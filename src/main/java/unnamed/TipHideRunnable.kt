/*
 * Runnable that calls the tip view's hide listener, if one is set, only when the view reports it
 * is not in its visible state.
 */
package unnamed

import com.torrofen.spcar.app.module.home.view.AutoGrabTipView

internal class TipHideRunnable internal constructor(private val tipView: AutoGrabTipView) : Runnable {
    override fun run() {
        if (!tipView.isVisibleState()) {
            val listener = tipView.onViewHideListenr
            listener?.invoke()
        }
    }

}
