/*
 * Function object that, when invoked, calls onPageShown on the wrapped BaseTitleBarActivity.
 */
package unnamed

import com.torrofen.spcar.app.base.BaseTitleBarActivity

class TitleBarRefreshAction(private val activity: BaseTitleBarActivity) : () -> Unit {

    override fun invoke() {
        refreshTitleBar()
    }

    private fun refreshTitleBar() {
        activity.onPageShown()
    }
}
