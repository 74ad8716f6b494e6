/*
 * Supplies AMap marker info windows by wrapping each marker in a new MarkerHolder and asking the
 * presenter's current view to build the View. getInfoWindow uses createCarMarkerView and
 * getInfoContents uses createMarkerView, and both return null when the presenter has no view.
 */
package unnamed

import android.view.View

import com.amap.api.maps.AMap
import com.amap.api.maps.model.Marker
import com.evtarix.base.common.mvp.presenter.DZMapPresenter

class MapInfoWindowAdapter(val dtPresenter: DZMapPresenter<*, *>) : AMap.InfoWindowAdapter {

	override fun getInfoWindow(marker: Marker): View? {
		val markerHolder = MarkerHolder().apply {
			this.marker = marker
		}


		return dtPresenter.mView?.createCarMarkerView(markerHolder)
	}

	override fun getInfoContents(marker: Marker): View? {
		val markerHolder = MarkerHolder().apply {
			this.marker = marker
		}
		return dtPresenter.mView?.createMarkerView(markerHolder)
	}
}
