/*
 * Swaps which title is shown based on scroll position. The centered title is shown at or past the
 * threshold, and the plain title above it.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.evtarix.base.common.widget.FixedScrollView
import com.torrofen.spcar.app.test.TestListActivity

class TitleFadeScrollListener(val activity: TestListActivity, val threshold: Int) : FixedScrollView.OnScrollChangeListener {
    override fun onScrollChange(v: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // The threshold itself counts as past it. With a threshold of 200, scrollY 199 shows the
        // plain title and 200 shows the centered one.
        if (scrollY >= threshold) {
            // Both views are looked up again on every scroll event.
            activity.findViewById<TextView>(ViewIds.tv_head_center_title).visibility = View.VISIBLE
            activity.findViewById<TextView>(ViewIds.tv_head_title).visibility = View.GONE
        } else {
            activity.findViewById<TextView>(ViewIds.tv_head_center_title).visibility = View.GONE
            activity.findViewById<TextView>(ViewIds.tv_head_title).visibility = View.VISIBLE
        }
    }
}
