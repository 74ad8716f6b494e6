package unnamed

import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkRouteResult

/**
 * Route search listener with empty results; subclasses override the kind they search for.
 */
abstract class RouteSearchListenerAdapter : RouteSearch.OnRouteSearchListener {

    override fun onBusRouteSearched(result: BusRouteResult?, errorCode: Int) {
    }

    override fun onDriveRouteSearched(result: DriveRouteResult?, errorCode: Int) {
    }

    override fun onWalkRouteSearched(result: WalkRouteResult?, errorCode: Int) {
    }

    override fun onRideRouteSearched(result: RideRouteResult?, errorCode: Int) {
    }
}
