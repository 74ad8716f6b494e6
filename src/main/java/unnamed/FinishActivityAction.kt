/*
 * A function object that closes the activity when invoked, but only while its title bar is not
 * hidden.
 */
package unnamed

import com.torrofen.spcar.app.base.BaseTitleBarMVPActivity

class FinishActivityAction(private val activity: BaseTitleBarMVPActivity<*>) : () -> Unit {
    override fun invoke() {
        finishActivityIfNeeded()
    }

    fun finishActivityIfNeeded() {
        if (!activity.isTitleBarHidden()) {
            activity.finish()
        }
    }

}
