/*
 * Runnable that converts one YUV preview frame, given as three planes plus size and rotation, to a
 * bitmap and stores it as the owning activity's previewBitmap. The activity's previewRotation is
 * read when the task runs, not when it is built.
 */
package unnamed

import android.util.Size
import com.torrofen.spcar.app.module.camera.ui.FacePicCollectActivity

class FacePicProcessTask(
        private val owner: CameraPreviewCallback,
        private val y: ByteArray,
        private val u: ByteArray,
        private val v: ByteArray,
        private val size: Size,
        private val rotation: Int
) : Runnable {
    override fun run() {

        owner.controller.activity.previewBitmap = (PreviewCapture.yuvToBitmap(
                y,
                u,
                v,
                size,
                rotation,
                owner.controller.activity.previewRotation
        ))
    }

}
