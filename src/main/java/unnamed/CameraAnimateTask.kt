/*
 * A Runnable that animates the AMap camera behind a DZMapView to the given point and zoom over
 * durationMs milliseconds, with no completion callback; the Int zoom is converted to Float.
 */
package unnamed

import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.LatLng
import com.evtarix.base.common.map.view.DZMapView
import com.ixdevan.model.DZLatLon

class CameraAnimateTask(private val mapView: DZMapView,
                        private val latLon: DZLatLon,
                        private val zoom: Int,
                        private val durationMs: Long) : Runnable {

    override fun run() {
        val nativeMap = DZMapView.getMapView(mapView).map

        nativeMap.animateCamera(CameraUpdateFactory
                .newLatLngZoom(LatLng(latLon.latitude, latLon.longitude), zoom.toFloat()), durationMs, null)

    }

}
