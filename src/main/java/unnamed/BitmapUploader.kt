/*
 * Saves the bitmap to a file named "oss-" plus the current time in milliseconds and emits the
 * saved path. Nothing is emitted when the save returns null.
 */
package unnamed

import android.graphics.Bitmap
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe

internal class `BitmapUploader`(private val bitmap: Bitmap) : FlowableOnSubscribe<String> {
  override fun subscribe(emitter: FlowableEmitter<String>) {
    val absolutePath = PreviewCapture.saveBitmap(bitmap, "oss-" + System.currentTimeMillis())
    if (absolutePath != null) {
      emitter.onNext(absolutePath)
    }
  }
}
