package unnamed

import com.torrofen.spcar.app.module.home.view.AutoGrabTipView

/**
 * No-op callback for the auto-grab tip view.
 */
object AutoGrabTipViewInitializer : Function1<AutoGrabTipView?, Unit> {
    fun bindTipView(tipView: AutoGrabTipView?) {
    }

    /**
     * Accepts a null view and does nothing.
     */
    override fun invoke(tipView: AutoGrabTipView?): Unit {
        return bindTipView(tipView)

    }

}
