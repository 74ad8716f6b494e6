/*
 * Touch listener that consumes every touch event while the tab strip is disabled and lets events
 * through while it is enabled.
 */
package unnamed

import android.view.MotionEvent
import android.view.View
import com.evtarix.base.common.widget.PagerSlidingTabStrip

class TabStripTouchBlocker (private val strip: PagerSlidingTabStrip) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // 不可用时,拦截触摸事件
        return !strip.isEnabled
    }

}
