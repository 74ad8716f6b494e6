/*
 * Click handler on the driver-info camera screen that stops the preview, hides the camera-type
 * background, shows the captured preview bitmap and uploads it. The upload is produced by
 * ImageUploadEmitter inside a Flowable. Its outcome goes to DriverInfoPhotoCallback, which
 * receives this listener.
 */
package unnamed

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import com.ixdevan.log.LogAutoHelper
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.torrofen.spcar.app.module.camera.ui.DZDriverInfoCameraActivity

class CameraPreviewClickListener(
    val activity: DZDriverInfoCameraActivity
) : View.OnClickListener {

    override fun onClick(v: View) {
        // When mCameraHelper is null the preview is not stopped, but the rest of the click still
        // runs.
        activity.mCameraHelper?.stopPreview()
        val cameraTypeBg = activity.findViewById<View>(ViewIds.vCameraTypeBg)
        cameraTypeBg.visibility = View.GONE

        val previewBitmap: Bitmap? = activity.previewBitmap
        if (previewBitmap != null) {
            (activity.findViewById<View>(ViewIds.ivPreview) as ImageView).apply {
                this.setImageBitmap(
                    previewBitmap
                )
            }

            // The upload runs on the io scheduler and its result is delivered on the main thread,
            // with BUFFER backpressure.
            Flowable.create(ImageUploadEmitter(previewBitmap), BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DriverInfoPhotoCallback(this))
        }
        LogAutoHelper.onClick(v)
    }
}
