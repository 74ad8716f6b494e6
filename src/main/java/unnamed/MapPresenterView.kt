/*
 * Map contract a presenter calls to build marker and car marker views from a MarkerHolder, which
 * may be null, and to move or animate the camera.
 */
package unnamed

import android.view.View

import com.evtarix.base.common.map.DZCameraPosition

interface MapPresenterView : OrderListener {
    fun createMarkerView(markerHolder: MarkerHolder): View?
    fun moveCamera(cameraPosition: DZCameraPosition)
    fun createCarMarkerView(holder: MarkerHolder): View?
    fun animateCamera(cameraPosition: DZCameraPosition)
}
