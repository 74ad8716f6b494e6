/*
 * Click action for an ImageView that calls refresh on the presenter obtained from the hot map
 * activity.
 */
package unnamed

import android.widget.ImageView
import com.torrofen.spcar.app.module.order.ui.HotMapActivity

/**
 * 热力图刷新按钮点击
 */
class HotMapRefreshAction(private val activity: HotMapActivity) : Function1<ImageView, Unit> {

    override fun invoke(view: ImageView) {
        refreshMap(view)
    }

    fun refreshMap(view: ImageView) {
        HotMapActivity.getPresenter(activity).refresh()
    }
}
