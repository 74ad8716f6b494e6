/*
 * Embeds an AMap MapView as a child of a RelativeLayout and lets callers drive its camera and
 * gesture settings. The inner view is created and added in init, so it exists before any method
 * runs. The host must still forward create, resume, pause, saveInstanceState and destroy from its
 * own lifecycle callbacks. Camera changes either apply at once or are posted to the inner view's
 * message queue as tasks. The companion functions let code outside the class reach the private
 * inner view and the bounds builder.
 */
package com.evtarix.base.common.map.view

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.ixdevan.model.DZLatLon
import unnamed.CameraAnimateTask
import unnamed.MapBoundsCameraTask

class DZMapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RelativeLayout(context, attrs, defStyleAttr) {
    private val mapView: com.amap.api.maps.MapView

    companion object {
        fun getMapView(view: DZMapView): com.amap.api.maps.MapView {
            return view.mapView
        }

        fun getBoundsFromList(view: DZMapView, list: List<DZLatLon>): LatLngBounds {
            return view.buildBounds(list)
        }
    }

    init {
        mapView = com.amap.api.maps.MapView(context)
        addView(mapView)
    }

    fun getAMap(): AMap = mapView.map

    fun create(b: Bundle?) = mapView.onCreate(b)

    fun resume() = mapView.onResume()

    fun pause() = mapView.onPause()

    fun destroy() = mapView.onDestroy()

    fun setZoomGesturesEnabled(enabled: Boolean) {
        mapView.map.uiSettings.isZoomGesturesEnabled = enabled
    }

    fun setScrollGesturesEnabled(enabled: Boolean) {
        mapView.map.uiSettings.isScrollGesturesEnabled = enabled
    }

    fun saveInstanceState(outState: Bundle?) {
        mapView.onSaveInstanceState(outState)
    }

    /**
     * Jumps the camera without animation; the integer zoom is widened to a float, e.g. 15 becomes
     * 15.0f.
     */
    fun moveCameraTo(latLon: DZLatLon, zoom: Int) {
        getAMap().moveCamera(
            CameraUpdateFactory.newLatLngZoom(LatLng(latLon.latitude, latLon.longitude), zoom.toFloat())
        )
    }

    /**
     * Does not move the camera now: the task is queued on the inner view and runs later on the UI
     * thread, after work already queued there.
     */
    fun moveCameraAfter(latLon: DZLatLon, zoom: Int, duration: Long) {
        mapView.post(CameraAnimateTask(this, latLon, zoom, duration))
    }

    /**
     * 将地图缩放至固定范围的视角集合
     */
    fun fitPointsWithPadding(
        pointList: List<DZLatLon>,
        leftPadding: Int,
        topPadding: Int,
        rightPadding: Int,
        bottomPadding: Int
    ) {
        // Posted to the map view's queue so the bounds camera runs after the view is laid out and
        // has a size to fit padding into. MapBoundsCameraTask takes left, right, top, bottom.
        mapView.post(
            MapBoundsCameraTask(
                this,
                pointList,
                leftPadding,
                rightPadding,
                topPadding,
                bottomPadding
            )
        )
    }

    /**
     * Grows one bounds box over every point, e.g. (30,120) and (31,121) give southwest (30,120)
     * and northeast (31,121).
     */
    private fun buildBounds(pointList: List<DZLatLon>): LatLngBounds {
        val boundsBuilder = LatLngBounds.builder()
        pointList.forEach {
            boundsBuilder.include(LatLng(it.latitude, it.longitude))
        }
        return boundsBuilder.build()
    }

}
