/*
 * Receives the saved photo path and closes the driver-info camera screen with RESULT_OK, returning
 * the path under BITMAP_PATH_KEY and the current camera type under BITMAP_TYPE.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.util.Log
import io.reactivex.functions.Consumer
import com.torrofen.spcar.app.module.camera.ui.DZDriverInfoCameraActivity

/**
 * 司机信息照片回调
 */
class DriverInfoPhotoCallback(
    private val presenter: CameraPreviewClickListener
) : Consumer<String> {

    override fun accept(bitmapPath: String) {
        Log.i("DZDriverInfo", "第二步$bitmapPath")
        val extras = Intent()
        extras.putExtra(DZDriverInfoCameraActivity.BITMAP_PATH_KEY, bitmapPath)
        extras.putExtra(DZDriverInfoCameraActivity.BITMAP_TYPE, presenter.activity.mCameraType.type)
        // Setting the result before finish() lets the calling screen receive it.
        presenter.activity.setResult(Activity.RESULT_OK, extras)
        presenter.activity.finish()
    }
}
