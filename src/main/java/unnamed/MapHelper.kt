/*
 * Map helpers. One renders a marker layout into a bitmap, one loads a custom map style from two
 * asset files and applies it to the map view, and one converts a search-API point into a map
 * LatLng.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.amap.api.maps.model.CustomMapStyleOptions
import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.LatLonPoint
import com.evtarix.base.common.map.view.DZMapView
import java.io.IOException
import java.io.InputStream

object MapHelper {

    /**
     * 创建自定义的mark的bitmap
     */
    fun createMarkerBitmap(context:Context,title:String,iconResId : Int):Bitmap{
        // The layout is inflated without a parent and never attached, so it has to be measured and
        // laid out by hand before it can be drawn.
        val markerView =  View.inflate(context, R.layout.marker_pop, null);        // 一个textview显示文字.
        val view = markerView.findViewById<TextView>(R.id.car_info);
        // A title of 15 or more characters is cut to its first 14 characters plus "...", so a
        // 20-character title shows 14 characters and the ellipsis. Shorter titles, including an
        // empty one, are shown unchanged.
        if (!TextUtils.isEmpty(title) && title.length >= 15) {            // 处理title
            view.text = title.substring(0, 14) + "...";
        } else {            // 直接展示出来.
            view.text = title;
        }        // 获取显示传递过来的icon的resId显示图片
        markerView.findViewById<ImageView>(R.id.iv_pop).setImageResource(iconResId);
        // UNSPECIFIED lets the view take its natural size. That size then sets the bitmap
        // dimensions, and layout must use the same bounds before draw.
        markerView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)        // 绘制Bitmap.
        val bitmap = Bitmap.createBitmap(                markerView.measuredWidth, markerView.measuredHeight, Bitmap.Config.ARGB_8888        )
        val canvas = Canvas(bitmap);
        markerView.layout(0, 0, markerView.measuredWidth, markerView.measuredHeight);
        markerView.draw(canvas);
         return bitmap
         }

    // 设置自定义地图
    fun applyCustomMapStyle(context: Context, mapConfig: MapConfig, dzMap: DZMapView) {
        // Both streams are declared outside the try so that finally can close whichever ones were
        // opened, even when opening the second file throws.
        var styleInputStream: InputStream? = null
        var styleExtraInputStream: InputStream? = null
        try {
            styleInputStream = context.assets.open(mapConfig.mapStylePath)
            styleExtraInputStream = context.assets.open(mapConfig.mapExtraPath)
            // available() is taken as the full file size, and a single read fills each buffer. The
            // style is applied only if both files open and read without an IOException; otherwise
            // the error is printed and the map keeps its current style.
            val style = ByteArray(styleInputStream!!.available())

            val styleExtra = ByteArray(styleExtraInputStream!!.available())
            styleInputStream.read(style)
            styleExtraInputStream.read(styleExtra)
            val customMapStyleOptions = CustomMapStyleOptions()
            customMapStyleOptions.styleData = style
            customMapStyleOptions.styleExtraData = styleExtra
            dzMap.getAMap().setCustomMapStyle(customMapStyleOptions)
        } catch (e: IOException) {
               e.printStackTrace()
        } finally {
            try {
                styleInputStream?.close()
                styleExtraInputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Copies latitude and longitude unchanged from the search-API point into the map's coordinate
     * type.
     */
    fun toLatLng(latLonPoint: LatLonPoint):LatLng{
    return LatLng(latLonPoint.latitude,latLonPoint.longitude)
    }

}
