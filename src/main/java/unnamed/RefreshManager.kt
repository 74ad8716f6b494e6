package unnamed

import com.torrofen.spcar.app.base.BaseTitleBarActivity
import com.torrofen.spcar.app.base.BaseTitleBarMVPActivity

/**
 * Refresh of the page on top: a title-bar screen reloads its data (onInitData), as the order
 * list's "refresh" button on its empty state asks.
 */
class RefreshManager private constructor() {

    companion object {
        val getInstance: RefreshManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { RefreshManager() }
    }

    fun refresh() {
        when (val top = MeterState.getInstance.getTopActivity()) {
            is BaseTitleBarMVPActivity<*> -> top.onInitData()
            is BaseTitleBarActivity -> top.onInitData()
        }
    }
}
