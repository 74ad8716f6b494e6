package unnamed

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.torrofen.spcar.app.module.home.HomeActivity

/**
 * Completes the given [RefreshLayout] and reloads the home screen's data.
 */
class HomeCallbackImpl(private val activity: HomeActivity) : OnRefreshListener {

    /**
     * Completes it first, then reloads user info before home info.
     */
    override fun onRefresh(it: RefreshLayout) {
        it.finishRefresh()
        activity.getUserInfo()
        activity.getHomeInfo()
    }


}
