package unnamed

import com.amap.api.maps.AMap
import com.amap.api.maps.model.CameraPosition
import com.evtarix.base.common.map.DZCameraPosition
import com.evtarix.base.common.mvp.presenter.DZMapPresenter

/**
 * Passes the map's camera changes to the presenter's view: moves while changing, the final
 * position when the change finishes.
 */
class CameraChangeListener(private val presenter: DZMapPresenter<*, *>) : AMap.OnCameraChangeListener {

    override fun onCameraChange(position: CameraPosition) {
        presenter.mView?.moveCamera(DZCameraPosition(position.target.latitude, position.target.longitude, position.zoom))
    }

    override fun onCameraChangeFinish(position: CameraPosition) {
        presenter.mView?.animateCamera(DZCameraPosition(position.target.latitude, position.target.longitude, position.zoom))
    }
}
