/*
 * Refresh callback that reruns the activity's onInitListener each time it is invoked.
 */
package unnamed

import com.torrofen.spcar.app.base.BaseTitleBarMVPActivity

internal class RefreshAction(private val activity: BaseTitleBarMVPActivity<*>) : () -> Unit {

    override fun invoke() {
        activity.onInitListener()
    }
}
