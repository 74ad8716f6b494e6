package unnamed

import android.graphics.Bitmap
import android.view.View
import com.ixdevan.log.LogAutoHelper
import com.torrofen.spcar.app.module.camera.ui.FacePicCollectActivity

class FacePicCollectClickListener3(private val activity: FacePicCollectActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Uploads only when a preview bitmap exists; the upload runs off the main thread and the
        // result is delivered on the main thread.
        FacePicCollectActivity.getPreviewBitmapOf(activity)?.let { bitmap: Bitmap ->
            ApiCall.create(BitmapUploader(bitmap), BackpressureMode.BUFFER)
                .subscribeOn(vD.b())
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(FacePicCollectConsumer(this@FacePicCollectClickListener3))
        }
        // Logged on every click, even without a bitmap.
        LogAutoHelper.onClick(view)
    }
}
