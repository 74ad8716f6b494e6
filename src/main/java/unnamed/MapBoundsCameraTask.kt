package unnamed

import com.amap.api.maps.CameraUpdateFactory
import com.evtarix.base.common.map.view.DZMapView
import com.ixdevan.model.DZLatLon

/**
 * Animates the map camera so that the given points fit inside the padded area.
 */
class MapBoundsCameraTask(private val mapView: DZMapView, private val points: List<DZLatLon>,
    private val paddingLeft: Int, private val paddingRight: Int, private val paddingTop: Int,
    private val paddingBottom: Int) : Runnable {

  override fun run() {
    // Padding values are in pixels and are passed in left, right, top, bottom order.
    val bounds = DZMapView.getBoundsFromList(mapView, points)
    // The animation runs on every call, even when the points fit the current view.
    DZMapView.getMapView(mapView).map.animateCamera(
        CameraUpdateFactory.newLatLngBoundsRect(bounds, paddingLeft, paddingRight, paddingTop,
            paddingBottom))
  }
}
