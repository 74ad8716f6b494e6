/*
 * Click handler that toggles a marquee between scrolling and stopped, and does nothing while the
 * marquee's toggle is disabled.
 */
package unnamed

import android.view.View

import com.evtarix.base.common.widget.MarqueeView

internal class MarqueeClickListener(val marqueeView: MarqueeView) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (marqueeView.isToggleEnabled()) {
            if (marqueeView.isScrolling()) {
                marqueeView.stopScroll()
            } else {
                marqueeView.startScroll()
            }
        }
    }
}
