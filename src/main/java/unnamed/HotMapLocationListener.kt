/*
 * Handles the hot map bottom view's navigation request by starting navigation to the given
 * coordinate; a null coordinate is ignored.
 */
package unnamed

import com.ixdevan.model.DZLatLon
import com.torrofen.spcar.app.module.order.ui.HotMapActivity
import com.torrofen.spcar.app.view.HotMapBottomView

/**
 * 热力图底部视图位置回调
 */
class HotMapLocationListener(
    private val activity: HotMapActivity
) : HotMapBottomView.OnGoNavigationListener {

    override fun onNavigate(latLon: DZLatLon?) {
        if (latLon != null) {
            HotMapActivity.navigateWithLatLon(activity, latLon)
        }
    }
}
