package com.torrofen.spcar.app.module.camera

import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.YuvImage
import java.io.OutputStream
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject

/**
 * Stand-in for the platform's native NV21 JPEG encoder behind YuvImage.compressToJpeg, which
 * Robolectric lacks (the call writes nothing there): the frame is turned into pixels and written
 * by Bitmap.compress of the native graphics mode.
 */
@Implements(YuvImage::class)
class ShadowYuvImageEncoder {

    @RealObject
    private lateinit var image: YuvImage

    @Implementation
    fun compressToJpeg(rectangle: Rect, quality: Int, stream: OutputStream): Boolean {
        val data = image.yuvData
        val width = image.width
        val height = image.height
        val pixels = IntArray(rectangle.width() * rectangle.height())
        for (row in 0 until rectangle.height()) {
            for (col in 0 until rectangle.width()) {
                val x = rectangle.left + col
                val y = rectangle.top + row
                val luma = data[y * width + x].toInt() and 0xff
                val chroma = width * height + (y / 2) * width + (x and 1.inv())
                val v = (data[chroma].toInt() and 0xff) - 128
                val u = (data[chroma + 1].toInt() and 0xff) - 128
                val r = (luma + 1.402 * v).toInt().coerceIn(0, 255)
                val g = (luma - 0.344 * u - 0.714 * v).toInt().coerceIn(0, 255)
                val b = (luma + 1.772 * u).toInt().coerceIn(0, 255)
                pixels[row * rectangle.width() + col] = (0xff shl 24) or (r shl 16) or (g shl 8) or b
            }
        }
        return Bitmap.createBitmap(pixels, rectangle.width(), rectangle.height(), Bitmap.Config.ARGB_8888)
            .compress(Bitmap.CompressFormat.JPEG, quality, stream)
    }
}
