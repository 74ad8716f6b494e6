/*
 * Camera listener whose only work is in onFrame: each frame's Y, U and V planes, size and
 * orientation go to ExecutorHolder as a FacePicProcessTask that holds this callback, while open,
 * error and close events are ignored.
 */
package unnamed

import android.hardware.camera2.CameraDevice
import android.util.Size

class CameraPreviewCallback(val controller: FacePicCollectFactory) : CameraStateListener {
    override fun onCameraOpened(camera: CameraDevice?, cameraId: String?, previewSize: Size?, sensorOrientation: Int, afEnabled: Boolean) {
    }

    override fun onError(e: Exception?) {
    }

    override fun onFrame(yPlane: ByteArray, uPlane: ByteArray, vPlane: ByteArray, previewSize: Size, sensorOrientation: Int) {
        ExecutorHolder.execute(FacePicProcessTask(this, yPlane, uPlane, vPlane, previewSize, sensorOrientation))
    }

    override fun onClosed() {
    }
}
