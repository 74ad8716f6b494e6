/*
 * On a tab click, an enabled strip turns fading off, moves its ViewPager to this position, then
 * marks the tab selected and redraws its image.
 */
package unnamed

import android.view.View
import com.evtarix.base.common.widget.PagerSlidingTabStrip

/**
 * Tab项目点击事件
 */
class TabClickListener(
    private val strip: PagerSlidingTabStrip,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {

        if (!strip.isEnabled) return

        strip.setFadeEnabled(false)

        val mViewPager = strip.pager
        // The pager is dereferenced with !!, so the strip needs a pager set before any tab is
        // clicked; isSmoothScroll decides whether the page change animates.
        mViewPager!!.setCurrentItem(position, strip.isSmoothScroll())
        strip.setSelect(position)
        strip.updateImage(position, 0f)

    }
}
