/*
 * Waits for a global layout pass on the face capture screen, then unregisters itself and starts
 * the prompt and the camera.
 */
package unnamed

import android.view.TextureView
import android.view.ViewTreeObserver

import com.torrofen.spcar.app.module.camera.ui.FacePicCollectActivity

class FacePicLayoutListener(private val activity: FacePicCollectActivity) : ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Removal comes first so that later layout passes do not start the camera again.
     */
    override fun onGlobalLayout() {
        // 移除该布局监听
        (activity
            .findViewById<TextureView>(R.id.headTextureView))
            .viewTreeObserver.removeOnGlobalLayoutListener(this)
        activity.showFacePrompt()
        activity.startFaceCamera()
    }
}
