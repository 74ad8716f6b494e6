/*
 * Single shared click function; it ignores the TextView and triggers a refresh through
 * RefreshManager.
 */
package unnamed

import android.widget.TextView

object MeterRefreshClickListener : (TextView) -> Unit {
    fun onTextClick(onlineTip: TextView) {
        RefreshManager.getInstance.refresh()
    }

    override fun invoke(p1: TextView) {
        onTextClick(p1)
    }
}
