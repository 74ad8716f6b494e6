/*
 * Runnable that hides the grab-setting tip view only while it is visible, so the optional hide
 * listener fires only when the view is actually hidden.
 */
package unnamed

import android.view.View
import com.torrofen.spcar.app.module.home.view.GrabSettingTipView

/**
 * 隐藏接单设置提示
 */
class HideGrabTipTask(private val tipView: GrabSettingTipView) : Runnable {

    override fun run() {
        if (tipView.isVisibleState()) {
            tipView.visibility = View.GONE
            tipView.onViewHideListenr?.invoke()
        }
    }
}
