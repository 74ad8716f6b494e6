/*
 * Wraps an optional AMap Marker together with app ids, so callers can configure the marker through
 * one object whether or not a marker is attached. Every getter and setter goes through the
 * nullable marker field: while it is null, setters do nothing, position reads null and title reads
 * an empty string. markerId starts at -1 and carId at null.
 */
package unnamed

import android.graphics.Bitmap
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.animation.Animation
import com.ixdevan.model.DZLatLon

/**
 * Marker包装类
 */
class MarkerHolder {

    var marker: Marker? = null

    val position: LatLng?
        get(){
            return marker?.position
        }

    var markerId = -1
    var carId: String? = null

    var title: String
        get(){
            marker?.let {
                return it.title
            }
            return ""
        }
        set(value) {
            marker?.title = value
        }

    fun setAlpha(alpha: Float) {
        marker?.alpha = alpha
    }

    fun setAnimation(animation: Animation) {
        marker?.setAnimation(animation)
    }

    fun setAnimationListener(l: Animation.AnimationListener) {
        marker?.setAnimationListener(l)
    }

    fun setBelowMaskLayer(setBelowMaskLayer: Boolean) {
        marker?.setBelowMaskLayer(setBelowMaskLayer)
    }

    fun setClickable(clickable: Boolean) {
        marker?.isClickable = clickable
    }

    fun setDisplayLevel(displayLevel: Int) {
        marker?.displayLevel = displayLevel
    }

    fun setDraggable(draggable: Boolean) {
        marker?.isDraggable = draggable
    }

    fun setFlat(flat: Boolean) {
        marker?.isFlat = flat
    }

    fun setIcon(icon: Bitmap?) {
        // A null or recycled bitmap is skipped, so the marker keeps its current icon.
        if (icon == null || icon.isRecycled){
            return
        }
        marker?.let {
            it.setIcon(BitmapDescriptorFactory.fromBitmap(icon))
        }
    }

    fun setIcons(bitmaps: ArrayList<Bitmap>?) {
        // A null or empty list leaves the current icons unchanged; otherwise each bitmap becomes
        // one descriptor, in list order.
        if (bitmaps == null || bitmaps.size <= 0) {
            return
        }
        // Descriptors are built only when a marker exists, so no bitmap is converted for a holder
        // without one.
        marker?.let {
            val list = ArrayList<BitmapDescriptor>()
            for (bitmap: Bitmap in bitmaps) {
                list.add(BitmapDescriptorFactory.fromBitmap(bitmap))
            }
            it.setIcons(list)
        }
    }

    fun setMarkerOptions(markerOptions: MarkerWrapper) {
        marker?.setMarkerOptions(markerOptions.markerOptions)
    }

    fun setPeriod(period: Int) {
        marker?.period = period
    }

    fun setPosition(position: DZLatLon) {
        // DZLatLon is converted to the map's LatLng from its latitude and longitude fields.
        marker?.setPosition(LatLng(position.latitude, position.longitude))
    }

    fun setRotation(rotation: Float) {
        marker?.setRotateAngle(rotation)
    }

    fun setVisible(visible: Boolean) {
        marker?.isVisible = visible
    }

    fun setZIndex(zIndex:Float) {
        marker?.zIndex = zIndex
    }
}
