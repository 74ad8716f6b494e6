/*
 * Marker-click callable that takes an ImageView and reloads the activity's hot-map list.
 */
package unnamed

import android.widget.ImageView
import com.torrofen.spcar.app.module.order.ui.HotMapActivity
import kotlin.jvm.internal.Lambda

class HotMapMarkerClick(val activity: HotMapActivity):Lambda<Unit>(1), Function1<ImageView?, Unit>{
    override fun invoke(view: ImageView?) {
        onMarkerView(view)
    }
    fun onMarkerView(markerView: ImageView?) {
        // The clicked view isn't used; every click triggers the same reload.
        activity.getHotMapList()
    }
}
