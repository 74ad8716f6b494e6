/*
 * Takes a driving-route search result and asks the presenter to draw its first path together with
 * the order info.
 */
package unnamed

import com.amap.api.services.route.DrivePath
import com.amap.api.services.route.DriveRouteResult
import com.evtarix.base.driver.bean.OrderInfoBean
import com.torrofen.spcar.app.module.order.presenter.OrderProcessPresenter

internal class OrderProcessRouteCallback(
	private val presenter: OrderProcessPresenter,
	private val orderInfo: OrderInfoBean?
) : RouteSearchListenerAdapter() {
	override fun onDriveRouteSearched(driveRouteResult: DriveRouteResult?, i: Int) {
		// Only result code 1000, a non-null result and at least one path give a path. Otherwise
		// nothing is drawn, so the !! below runs only on a non-null result.
		val path = driveRouteResult.takeIf {
			i == 1000 && it != null && !it.paths.orEmpty().isEmpty()
		}?.paths?.get(0)
		path?.let { presenter.drawRoute(it, driveRouteResult!!, orderInfo) }
	}
}
