package unnamed

import com.torrofen.spcar.app.module.home.HomeActivity

/**
 * Completes the given [vy] and reloads the home screen's data.
 */
class HomeCallbackImpl(private val activity: HomeActivity) : My {

    /**
     * Completes it first, then reloads user info before home info.
     */
    override fun a(it: vy) {
        it.a()
        HomeActivity.loadUserInfo(activity)
        HomeActivity.loadHomeInfo(activity)
    }


}
