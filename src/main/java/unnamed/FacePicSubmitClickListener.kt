/*
 * On click, uploads the activity's preview bitmap if one exists. A Flowable built from
 * BitmapUploader with BUFFER backpressure runs on the io scheduler, and its results reach
 * FacePicCollectConsumer on the main thread.
 */
package unnamed

import android.graphics.Bitmap
import android.view.View
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.ixdevan.log.LogAutoHelper
import com.torrofen.spcar.app.module.camera.ui.FacePicCollectActivity

class FacePicSubmitClickListener(val activity: FacePicCollectActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.previewBitmap?.let { bitmap: Bitmap ->
            Flowable.create(BitmapUploader(bitmap), BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(FacePicCollectConsumer(this@FacePicSubmitClickListener))
        }
        // Runs on every click, including when there is no bitmap and nothing is uploaded.
        LogAutoHelper.onClick(view)
    }
}
