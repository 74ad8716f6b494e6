/*
 * Waits for the first layout pass, then unregisters itself and starts the activity's camera with
 * its current camera type.
 */
package unnamed

import android.view.TextureView
import android.view.ViewTreeObserver
import com.torrofen.spcar.app.module.camera.ui.DZDriverInfoCameraActivity

class CameraLayoutListener(private val activity: DZDriverInfoCameraActivity) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val t:TextureView = activity.findViewById(ViewIds.texturePreview)
        // Removing the listener first keeps later layout passes from starting the camera again.
        t.viewTreeObserver
            .removeOnGlobalLayoutListener(this)
        activity.startCamera()
        activity.applyCameraType(activity.mCameraType)
    }
}
