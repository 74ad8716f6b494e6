package unnamed

import android.hardware.camera2.CameraDevice
import android.util.Size

/**
 * Camera callback adapter with empty implementations of all methods in [CameraStateListener].
 */
class CameraCallbackAdapter : CameraStateListener {

    /**
     * Callbacks do nothing here; subclasses override only the events they need.
     */
    override fun onCameraOpened(device: CameraDevice?, cameraId: String?, size: Size?, sensorOrientation: Int, mirrored: Boolean) {
    }

    override fun onClosed() {
    }

    override fun onError(exception: Exception?) {
    }

    /**
     * Picture data is ignored unless a subclass overrides this.
     */
    override fun onFrame(data: ByteArray, thumb: ByteArray, extra: ByteArray, size: Size, rotation: Int) {
    }

}
