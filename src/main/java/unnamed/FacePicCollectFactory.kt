/*
 * Each invoke builds a new CameraPreviewCallback, which is given this factory rather than the
 * activity.
 */
package unnamed

import com.torrofen.spcar.app.module.camera.ui.FacePicCollectActivity

// 创建CameraPreviewCallback的工厂
class FacePicCollectFactory(
    val activity: FacePicCollectActivity) : () -> CameraPreviewCallback {
    // 创建对象
    override fun invoke(): CameraPreviewCallback {
        return CameraPreviewCallback(this)
    }
}
