/*
 * Takes a driving route search result and passes its first path to ManualGrabPresenter.drawRoute,
 * together with the whole result and the order it was searched for.
 */
package unnamed

import com.amap.api.services.core.AMapException
import com.amap.api.services.route.DriveRouteResult
import com.evtarix.base.common.model.OrderPreviewBean
import com.torrofen.spcar.app.module.order.presenter.ManualGrabPresenter

internal class DriveRouteCallback(private val presenter: ManualGrabPresenter, private val info: OrderPreviewBean.OrderInfo) : RouteSearchListenerAdapter(){
    override fun onDriveRouteSearched(driveRouteResult: DriveRouteResult?, ret: Int) {
        // Nothing is drawn if the search failed, the result is null, the path list is null or
        // empty, or the first path is null.
        if (driveRouteResult != null && ret ==  AMapException.CODE_AMAP_SUCCESS) {
            if (driveRouteResult.paths != null) {
                if (driveRouteResult.paths.size > 0) {
                    driveRouteResult.paths[0]?.apply {
                        presenter.drawRoute(this, driveRouteResult, info)
                    }
                }

            }
        }
    }
}
