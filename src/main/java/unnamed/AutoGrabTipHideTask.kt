/*
 * Hides an auto-grab tip view if it is visible, then calls its hide listener if one is set; an
 * already hidden view is left untouched.
 */
package unnamed

import android.view.View
import com.torrofen.spcar.app.module.home.view.AutoGrabTipView

/**
 * 自动抢单提示隐藏任务
 */
class AutoGrabTipHideTask(private val tipView: AutoGrabTipView) : Runnable {
    override fun run() {
        if (tipView.isVisibleState()) {
            tipView.visibility = View.GONE
            tipView.onViewHideListenr?.invoke()
        }
    }
}
