/*
 * Callable action that resets the home presenter and hides the auto-grab tip on the home screen.
 */
package unnamed

import com.torrofen.spcar.app.module.home.HomeActivity

/**
 * 首页重置操作
 */
class HomeResetAction(private val activity: HomeActivity) : Function0<Unit> {

    override fun invoke() {
        resetHomeState()
    }

    fun resetHomeState() {
        activity.mPresenter.reset()
        activity.setAutoGrabTipVisible(false)
    }
}
