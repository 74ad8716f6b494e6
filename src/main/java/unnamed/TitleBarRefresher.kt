/*
 * Wraps the activity's onInitListener as a Factory, so calling create reruns the title bar setup.
 */
package unnamed

import com.torrofen.spcar.app.base.BaseTitleBarActivity

class TitleBarRefresher(val activity: BaseTitleBarActivity) : Factory<Unit> {
    override fun create() {
        refreshTitleBar()
    }

    fun refreshTitleBar() {
        activity.onInitListener()
    }
}
