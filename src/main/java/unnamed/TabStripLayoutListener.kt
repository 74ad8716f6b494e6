/*
 * Runs once after the tab strip is laid out. It unregisters itself first, so later layouts do not
 * repeat the work. It then sets the strip's position to the pager's current item, scrolls to that
 * tab with no offset and refreshes the tabs.
 */
package unnamed

import android.view.ViewTreeObserver
import androidx.viewpager.widget.ViewPager
import com.evtarix.base.common.widget.PagerSlidingTabStrip

/**
 * Listener for the view tree's global layout of the tab strip.
 */
class TabStripLayoutListener(private val strip: PagerSlidingTabStrip) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        strip.getViewTreeObserver().removeGlobalOnLayoutListener(this)
        val pager: ViewPager = strip.pager!!
        strip.currentPosition = pager.currentItem
        strip.scrollToChild(strip.currentPosition, 0)
        strip.updateTabs()
    }
}
