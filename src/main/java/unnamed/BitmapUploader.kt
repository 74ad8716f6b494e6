package unnamed

import android.graphics.Bitmap

internal class `BitmapUploader`<T>(private val bitmap: Bitmap) : EmitterSource<String?> {
  override fun subscribe(emitter: Emitter<String?>) {
    // The timestamp in the name keeps file names distinct. If the save returns null, nothing is
    // emitted.
    val absolutePath = PreviewCapture.instance.saveBitmap(bitmap, "oss-" + System.currentTimeMillis())
    if (absolutePath != null) {
      emitter.emit(absolutePath)
    }
  }
}
