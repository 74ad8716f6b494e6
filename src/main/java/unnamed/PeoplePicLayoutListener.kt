package unnamed

import android.view.TextureView
import android.view.ViewTreeObserver

import com.torrofen.spcar.app.module.camera.ui.PeoplePicCollectActivity

/**
 * Starts the front camera once, after the first layout gives the preview its size.
 */
class PeoplePicLayoutListener(private val activity: PeoplePicCollectActivity) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        activity.findViewById<TextureView>(R.id.headTextureView)
            .viewTreeObserver.removeOnGlobalLayoutListener(this)
        activity.startPeopleCamera()
    }
}
