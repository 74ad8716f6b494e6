package unnamed

import android.view.TextureView
import android.view.ViewTreeObserver

import com.torrofen.spcar.app.module.camera.ui.FacePicCollectActivity

class FacePicLayoutListener(private val activity: FacePicCollectActivity) : ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * The listener is removed first so the camera starts only once; global layout fires many
     * times.
     */
    override fun onGlobalLayout() {
        // 移除该布局监听
        (activity
            .`_$_findCachedViewById`(R.id.headTextureView) as TextureView)
            .viewTreeObserver.removeOnGlobalLayoutListener(this)
        // The prompt and camera start after layout, once the texture view has a size.
        FacePicCollectActivity.showFacePromptOf(activity)
        FacePicCollectActivity.startFaceCameraOf(activity)
    }
}
