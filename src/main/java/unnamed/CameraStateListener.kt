package unnamed

import android.hardware.camera2.CameraDevice
import android.util.Size

/**
 * Events of a [CameraHelper]: the camera opened, a preview frame as Y, U and V planes (with the
 * Y row stride), the camera closed, or an error.
 */
interface CameraStateListener {
    /**
     * [displayOrientation] is the rotation in degrees that turns a frame upright on the screen;
     * [camera] is null when the helper drives the camera through android.hardware.Camera.
     */
    fun onCameraOpened(camera: CameraDevice?, cameraId: String?, previewSize: Size?, displayOrientation: Int, isMirror: Boolean)

    fun onFrame(y: ByteArray, u: ByteArray, v: ByteArray, previewSize: Size, stride: Int)

    fun onClosed()

    fun onError(e: Exception?)
}
