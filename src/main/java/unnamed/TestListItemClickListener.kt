package unnamed

import android.view.View

/**
 * Click on a row of the test list: shows the row's position.
 */
class TestListItemClickListener(private val position: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        v.context.showDzShortToast("position: $position")
    }
}
