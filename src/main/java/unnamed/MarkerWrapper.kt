/*
 * Wraps a map MarkerOptions, turning bitmaps and DZLatLon positions into map descriptors and
 * coordinates, and keeping a marker id and car id alongside. All properties read and write through
 * the single markerOptions instance. On construction the marker is made flat, centered on its
 * position and given z-index 0.
 */
package unnamed

import android.graphics.Bitmap
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.ixdevan.model.DZLatLon

class MarkerWrapper {

    val markerOptions = MarkerOptions()

    /**
     * -1 is the default before an id is assigned.
     */
    var markerId = -1
    var carId: String? = null

    var rotateAngle: Float
        get() = markerOptions.rotateAngle
        set(rotateAngle) {
            markerOptions.rotateAngle(rotateAngle)
        }

    var icon: Bitmap?
        get() = markerOptions.icon?.bitmap
        set(bitmap) {
            // A null or recycled bitmap is ignored, leaving the previous icon in place.
            if (bitmap != null && !bitmap.isRecycled) {
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap))
            }
        }
    var icons: ArrayList<Bitmap>?
        get() {
            // The getter returns an empty list, never null, when no icons are set.
            val bitmaps = ArrayList<Bitmap>()
            val descriptors = markerOptions.icons
            if (descriptors != null) {
                for (bitmapDescriptor in descriptors) {
                    bitmaps.add(bitmapDescriptor.bitmap)
                }
            }
            return bitmaps
        }
        set(bitmaps) {
            // A null or empty list is ignored, so the icons already set stay.
            if (bitmaps != null && bitmaps.size > 0) {
                val icons = ArrayList<BitmapDescriptor>()
                for (bitmap in bitmaps) {
                    icons.add(BitmapDescriptorFactory.fromBitmap(bitmap))
                }
                markerOptions.icons(icons)
            }
        }

    /**
     * Returns null until a position has been set.
     */
    fun getPosition(): DZLatLon? = if (markerOptions.position != null)
            DZLatLon(markerOptions.position.latitude, markerOptions.position.longitude)
        else
            null

    fun setPosition(latLon: DZLatLon) {
        markerOptions.position(LatLng(latLon.latitude, latLon.longitude))
    }

    var rotate = true


    var title: String
        get() = markerOptions.title
        set(title) {
            markerOptions.title(title)
        }

    init {
        setFlat(true)
        // 0.5, 0.5 places the icon's center on the coordinate, so rotation turns it around that
        // point.
        setAnchor(0.5f, 0.5f)
        setZIndex(0f)
    }

    fun setAnchor(v: Float, v1: Float) {
        markerOptions.anchor(v, v1)
    }

    fun setFlat(boolean: Boolean) {
        markerOptions.setFlat(boolean)
    }

    fun setZIndex(v: Float) {
        markerOptions.zIndex(v)
    }

}
