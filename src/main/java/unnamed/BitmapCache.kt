/*
 * Supplies start and end marker bitmaps and keeps them process-wide behind soft references, so the
 * garbage collector may reclaim them under memory pressure. Both getters run inside
 * synchronized(this) and share one lock. With isDefault false nothing is cached, and the passed
 * bitmap or a newly decoded resource is returned. With isDefault true a bitmap cached earlier wins
 * over the one passed in. Otherwise the passed bitmap is cached, and only when none is given is
 * the resource decoded and kept in its own default cache.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.lang.ref.SoftReference

object BitmapCache {
    internal var carBitmapCache: SoftReference<Bitmap>? = null

    internal var carBitmapDefaultCache: SoftReference<Bitmap>? = null

    internal var startBitmapCache: SoftReference<Bitmap>? = null

    internal var startBitmapDefaultCache: SoftReference<Bitmap>? = null

    internal var endBitmapCache: SoftReference<Bitmap>? = null

    internal var endBitmapDefaultCache: SoftReference<Bitmap>? = null

    fun getEndBitmap(bitmap: Bitmap?, isDefault: Boolean, default: Int): Bitmap{
        synchronized(this){
            if (!isDefault){
                if (bitmap!=null){
                    return bitmap
                }
                return BitmapFactory.decodeResource(AppContext.applicationContext.resources, default)
            }
            // 先取缓存，再缓存传入的图片，最后缓存解码出的默认图片
            endBitmapCache?.get()?.let { return it }
            if (bitmap!=null){
                // Once this cache holds a bitmap, later calls return it even when a different
                // bitmap is passed in, until the soft reference is cleared.
                endBitmapCache = SoftReference(bitmap)
                endBitmapCache?.get()?.let { return it }
            }
            endBitmapDefaultCache?.get()?.let { return it }
            endBitmapDefaultCache = SoftReference(BitmapFactory.decodeResource(AppContext.applicationContext.resources, default))
            return endBitmapDefaultCache!!.get()!!
        }
    }

    fun getStartBitmap(bitmap: Bitmap?, isDefault: Boolean, default: Int): Bitmap{
        synchronized(this){
            if (!isDefault){
                if (bitmap!=null){
                    return bitmap
                }
                return BitmapFactory.decodeResource(AppContext.applicationContext.resources, default)
            }
            // 先取缓存，再缓存传入的图片，最后缓存解码出的默认图片
            startBitmapCache?.get()?.let { return it }
            if (bitmap!=null){
                startBitmapCache = SoftReference(bitmap)
                startBitmapCache?.get()?.let { return it }
            }
            startBitmapDefaultCache?.get()?.let { return it }
            startBitmapDefaultCache = SoftReference(BitmapFactory.decodeResource(AppContext.applicationContext.resources, default))
            return startBitmapDefaultCache!!.get()!!
        }
    }
}
