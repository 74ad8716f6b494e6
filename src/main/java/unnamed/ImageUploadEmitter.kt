/*
 * Flowable source that saves a bitmap to a file named with "oss-" plus the current millis, then
 * emits the saved file name.
 */
package unnamed

import android.graphics.Bitmap
import android.util.Log
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe

class ImageUploadEmitter(val bitmap: Bitmap):FlowableOnSubscribe<String>{
    override fun subscribe(emitter: FlowableEmitter<String>) {
        var fileName = PreviewCapture.saveBitmap(bitmap ,"oss-"+System.currentTimeMillis())
        // If saveBitmap returns null, nothing is emitted.
        if (fileName != null) {
            Log.i("DZDriverInfo","第一步"+fileName)
            emitter.onNext(fileName)
        }
    }
}
