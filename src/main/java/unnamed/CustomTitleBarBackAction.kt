/*
 * Closes the given title-bar activity when invoked, but only while its title bar is not hidden.
 */
package unnamed

import com.torrofen.spcar.app.base.BaseTitleBarMVPActivity

internal class CustomTitleBarBackAction(private val activity: BaseTitleBarMVPActivity<*>) : () -> Unit {

    override fun invoke() {
        if (!activity.isTitleBarHidden()) {
            activity.finish()
        }
    }
}
