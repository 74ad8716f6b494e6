/*
 * Gesture listener that records, in the presenter's map config, whether the user is moving the map
 * by hand.
 */
package unnamed

import com.amap.api.maps.model.AMapGestureListener
import com.evtarix.base.common.mvp.presenter.DZMapPresenter

class MapGestureListener(private val m: DZMapPresenter<*, *>) : AMapGestureListener {

    override fun onDown(p0: Float, p1: Float) {

    }

    /**
     * Double tap, fling and scroll all mark the map as moved by gesture.
     */
    override fun onDoubleTap(p0: Float, p1: Float) {
        m.mMapConfig.moveMapByGesture = true
    }

    override fun onFling(p0: Float, p1: Float) {
        m.mMapConfig.moveMapByGesture = true
    }

    override fun onScroll(p0: Float, p1: Float) {
        m.mMapConfig.moveMapByGesture = true
    }

    /**
     * Single tap and long press clear the flag. Down, up and map-stable events leave it unchanged.
     */
    override fun onSingleTap(p0: Float, p1: Float) {
        m.mMapConfig.moveMapByGesture = false
    }

    override fun onUp(p0: Float, p1: Float) {
    }

    override fun onLongPress(p0: Float, p1: Float) {
        m.mMapConfig.moveMapByGesture = false
    }

    override fun onMapStable() {
    }

}
