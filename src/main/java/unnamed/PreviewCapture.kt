/*
 * Camera preview helpers. startCamera configures and starts a CameraHelper for a TextureView.
 * yuvToBitmap turns separate Y, U and V buffers into an upright Bitmap: it packs them into NV21,
 * compresses to JPEG and decodes with a rotation. saveBitmap writes a Bitmap as a JPEG into a
 * picture directory. The two pack methods fill the chroma part of NV21, which follows the Y plane
 * with V and U bytes interleaved. The directory fields are mutable and read at save time.
 */
package unnamed

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.Rect
import android.graphics.YuvImage
import android.os.Environment
import android.util.Size
import android.view.TextureView
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

internal object PreviewCapture {

    /**
     * Size bounds handed to the CameraHelper builder: at most 1920x1080 and at least 1280x720.
     */
    val maxPoint = Point(1920, 1080)
    val minPoint = Point(1280, 720)
    /**
     * Used when external storage is mounted; otherwise appPicDir is appended to the app's filesDir
     * path.
     */
    @JvmField
    var sdcardPicDir = "/sdcard/dzcx/pic/"
    @JvmField
    var appPicDir = "/dzcx/pic/"

    /**
     * 将 YUV420Planar 转成 NV21
     */
    fun packPlanarToNv21(
        y: ByteArray,
        u: ByteArray,
        v: ByteArray,
        nv21: ByteArray,
        stride: Int,
        height: Int
    ) {
        // Chroma writing starts at stride*height, so the Y buffer is expected to fill exactly that
        // many bytes.
        System.arraycopy(y, 0, nv21, 0, y.size)
        // Each pass writes one V and one U byte until the index reaches the total size of all
        // three planes. Example: stride 4, height 2, 8 Y bytes and 2 bytes each of U and V give
        // size 12; positions 8 to 11 get v0, u0, v1, u1.
        val size = y.size + u.size + v.size
        var i = 0
        var yStride = stride * height
        while (yStride < size) {
            nv21[yStride++] = v[i]
            nv21[yStride++] = u[i++]
        }
    }

    /**
     * 将 YUV420SemiPlanar 转成 NV21
     */
    fun packSemiPlanarToNv21(
        y: ByteArray,
        u: ByteArray,
        v: ByteArray,
        nv21: ByteArray,
        stride: Int,
        height: Int
    ) {
        System.arraycopy(y, 0, nv21, 0, y.size)
        // With a pixel stride of 2, only half of each chroma buffer is real samples, and j steps
        // twice per pair. Example: 8 Y bytes and 4 bytes each of U and V give size 12; positions 8
        // to 11 get v0, u0, v2, u2.
        val size = y.size + u.size / 2 + v.size / 2
        var j = 0
        var yStride = stride * height
        while (yStride < size) {
            nv21[yStride++] = v[j]
            nv21[yStride++] = u[j++]
            j++
        }
    }

    fun yuvToBitmap(
        y: ByteArray,
        u: ByteArray,
        v: ByteArray,
        previewSize: Size,
        previewStride: Int,
        previewRotation: Int
    ): Bitmap {
        // NV21 takes 1.5 bytes per pixel over stride by height; stride 1920 and height 1080 give
        // 3,110,400 bytes.
        val nv21 = ByteArray(previewStride * previewSize.height * 3 / 2)

        // U/V planes with a pixel stride of 2
        if (y.size / u.size == 2) {
            packSemiPlanarToNv21(y, u, v, nv21, previewStride, previewSize.height)
        }
        // fully planar U/V
        else if (y.size / u.size == 4) {
            packPlanarToNv21(y, u, v, nv21, previewStride, previewSize.height)
        }

        // The stride is passed as the width, so each row is read with its padding.
        val out = YuvImage(nv21, ImageFormat.NV21, previewStride, previewSize.height, null)
        val baos = ByteArrayOutputStream()
        // Only the visible width is compressed, so the padding columns are left out.
        out.compressToJpeg(Rect(0, 0, previewSize.width, previewSize.height), 100, baos)
        val rawImage: ByteArray = baos.toByteArray()

        val options = BitmapFactory.Options()
        // A sample size of 1 decodes at full resolution.
        options.inSampleSize = 1
        var bitmap = BitmapFactory.decodeByteArray(rawImage, 0, rawImage.size, options)
        val matrix = Matrix()
        matrix.postRotate(previewRotation.toFloat())
        // Creates a rotated copy; a rotation of 90 or 270 swaps the width and height.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false)
        return bitmap
    }

    fun startCamera(
        texturePreview: TextureView,
        activity: Activity,
        cameraId: String,
        listener: CameraStateListener?
    ): CameraHelper {
        val builder = CameraHelper.Builder()
        builder.setStateListener(listener)
        builder.setMaxSize(maxPoint)
        builder.setMinSize(minPoint)
        builder.setCameraId(cameraId)
        builder.setContext(AppContext.applicationContext)
        builder.setTextureView(texturePreview)
        // The view size is read from the TextureView at call time, so it reflects the current
        // layout.
        builder.setViewSize(Point(texturePreview.width, texturePreview.height))
        builder.setDisplayRotation(activity.windowManager.defaultDisplay.rotation)
        val cameraHelper = builder.build()
        cameraHelper.start()
        return cameraHelper
    }

    /**
     * Returns the file's absolute path, or null if any step throws.
     */
    fun saveBitmap(bitmap: Bitmap, name: String): String? {
        var ret: String?= null
        var dir = sdcardPicDir
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = AppContext.applicationContext.filesDir.absolutePath +
                    appPicDir
        }
        try {
            // The name gets ".jpg" appended; name "a" with the sdcard dir gives
            // "/sdcard/dzcx/pic/a.jpg".
            var file = File("$dir$name.jpg")
            // Parent directories are created only for a new file; an existing file is overwritten
            // by FileOutputStream.
            if (!file.exists()) {
                file.parentFile.mkdirs()
                file.createNewFile()
            }
            val fos = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()
            fos.close()
            ret = file.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ret
    }


}
