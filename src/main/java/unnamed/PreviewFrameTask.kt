/*
 * Converts one preview frame's Y, U and V planes into a bitmap, using the preview size, the
 * rotation and the activity's camera orientation. It stores the result as the activity's
 * previewBitmap.
 */
package unnamed

import android.util.Size
import com.torrofen.spcar.app.module.camera.ui.DZDriverInfoCameraActivity

class PreviewFrameTask(
    private val activity: DZDriverInfoCameraActivity,
    private val frameY: ByteArray,
    private val frameU: ByteArray,
    private val frameV: ByteArray,
    private val previewSize: Size,
    private val rotation: Int
) : Runnable {

    override fun run() {

        activity.previewBitmap =
            PreviewCapture.yuvToBitmap(
                frameY, frameU, frameV, previewSize, rotation, activity.cameraOrientation
            )

    }

}
