package unnamed

import android.content.Context
import android.graphics.Color
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.Polyline
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.DrivePath

/**
 * Draws one driving route on the map: the path as a line (coloured by traffic when colourful), the
 * step nodes when wanted, and zooms the camera onto it.
 */
class RouteOverlay(private val context: Context, private val aMap: AMap) {

    private var drivePath: DrivePath? = null
    private var startPoint: LatLng? = null
    private var endPoint: LatLng? = null
    private var throughPoints: List<LatLonPoint>? = null
    private var nodeIconVisible = true
    private var colorfulLine = true
    private val polylines = ArrayList<Polyline>()
    private val nodeMarkers = ArrayList<Marker>()

    fun addRoute(path: DrivePath?, start: LatLonPoint, end: LatLonPoint, throughPointList: List<LatLonPoint>?) {
        drivePath = path
        startPoint = MapHelper.toLatLng(start)
        endPoint = MapHelper.toLatLng(end)
        throughPoints = throughPointList
    }

    fun setNodeIconVisibility(visible: Boolean) {
        nodeIconVisible = visible
    }

    fun setIsColorfulline(colorful: Boolean) {
        colorfulLine = colorful
    }

    /**
     * Replaces what this overlay drew before.
     */
    fun addToMap() {
        removeFromMap()
        val path = drivePath ?: return
        val width = context.dip2px(6f)
        var last: LatLng? = startPoint
        for (step in path.steps) {
            val points = ArrayList<LatLng>()
            last?.let { points.add(it) }
            step.polyline.forEach { points.add(MapHelper.toLatLng(it)) }
            if (points.size > 1) {
                val color = if (colorfulLine) trafficColor(step.tmCs?.firstOrNull()?.status) else LINE_COLOR
                polylines.add(aMap.addPolyline(PolylineOptions().addAll(points).width(width).color(color)))
            }
            if (nodeIconVisible && step.polyline.isNotEmpty()) {
                nodeMarkers.add(aMap.addMarker(MarkerOptions()
                        .position(MapHelper.toLatLng(step.polyline[0]))
                        .anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE))))
            }
            if (points.isNotEmpty()) last = points[points.size - 1]
        }
        val end = endPoint
        if (last != null && end != null) {
            polylines.add(aMap.addPolyline(PolylineOptions().add(last, end).width(width).color(LINE_COLOR)))
        }
    }

    fun removeFromMap() {
        polylines.forEach { it.remove() }
        polylines.clear()
        nodeMarkers.forEach { it.remove() }
        nodeMarkers.clear()
    }

    /**
     * Moves the camera so the whole route, start and end included, is in view.
     */
    fun zoomToSpan() {
        val start = startPoint ?: return
        val end = endPoint ?: return
        val builder = LatLngBounds.builder().include(start).include(end)
        drivePath?.steps?.forEach { step -> step.polyline.forEach { builder.include(MapHelper.toLatLng(it)) } }
        throughPoints?.forEach { builder.include(MapHelper.toLatLng(it)) }
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), context.dip2px(50f).toInt()))
    }

    private fun trafficColor(status: String?): Int = when (status) {
        "缓行" -> Color.parseColor("#FFB200")
        "拥堵" -> Color.parseColor("#FF5D5B")
        "严重拥堵" -> Color.parseColor("#B4150F")
        else -> LINE_COLOR
    }

    companion object {
        private val LINE_COLOR = Color.parseColor("#00B58B")
    }
}
