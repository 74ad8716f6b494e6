package unnamed

import android.graphics.Bitmap
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.ixdevan.model.DZLatLon

/**
 * Builds the start and end marker overlays of an order for DZMapPresenter.addMarkers.
 */
object OverlayFactory {

    fun createStartMarker(latLon: DZLatLon, bitmap: Bitmap, iconRes: Int, title: String,
                          draggable: Boolean, zIndex: Float): MapOverlay =
            createMarker(TripStage.START, latLon, bitmap, iconRes, title, draggable, zIndex)

    fun createEndMarker(latLon: DZLatLon, bitmap: Bitmap, iconRes: Int, title: String,
                        draggable: Boolean, zIndex: Float): MapOverlay =
            createMarker(TripStage.END, latLon, bitmap, iconRes, title, draggable, zIndex)

    /**
     * The marker shows [bitmap]; the icon resource stands in when the bitmap is already recycled.
     */
    private fun createMarker(type: TripStage, latLon: DZLatLon, bitmap: Bitmap, iconRes: Int, title: String,
                             draggable: Boolean, zIndex: Float): MapOverlay {
        val wrapper = MarkerWrapper()
        wrapper.setPosition(latLon)
        if (bitmap.isRecycled) {
            wrapper.markerOptions.icon(BitmapDescriptorFactory.fromResource(iconRes))
        } else {
            wrapper.icon = bitmap
        }
        wrapper.title = title
        wrapper.markerOptions.draggable(draggable)
        wrapper.setZIndex(zIndex)
        return MapOverlay.MapOverlayBuilder()
                .setOptions(listOf(wrapper))
                .setType(type)
                .build()
    }
}
