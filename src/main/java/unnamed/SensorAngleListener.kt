package unnamed

import com.evtarix.base.common.mvp.presenter.DZMapPresenter

/**
 * Turns the compass marker with the phone's heading (degrees clockwise from north; the marker
 * angle runs counter-clockwise).
 */
class SensorAngleListener(private val presenter: DZMapPresenter<*, *>) : OrientationSensorHelper.OnAngleListener {

    override fun onAngleChanged(angle: Float) {
        presenter.locMarker?.rotateAngle = 360 - angle
    }
}
