/*
 * Callable with no arguments that finishes the given activity only when its title bar is not
 * hidden.
 */
package unnamed

import com.torrofen.spcar.app.base.BaseTitleBarActivity

class ActivityFinisher(private val activity: BaseTitleBarActivity) : () -> Unit {

    override fun invoke() {
        finishIfNotReady()
    }

    fun finishIfNotReady() {
        if (!activity.isTitleBarHidden()) {
            activity.finish()
        }
    }
}
