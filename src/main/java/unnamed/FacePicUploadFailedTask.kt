package unnamed

import com.torrofen.spcar.app.module.camera.ui.FacePicCollectActivity

/**
 * Runnable that shows a toast when profile photo upload fails.
 */
class FacePicUploadFailedTask(private val activity: FacePicCollectActivity) : Runnable {
  override fun run() {
    // Shows a short toast reading that the avatar upload failed.
    activity.showDzShortToast("头像上传失败")
  }
}
