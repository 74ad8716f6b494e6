/*
 * View helpers that set a text colour and convert dp to pixels, rounded to the nearest pixel.
 */
@file:JvmName("ViewUtilsKt")

package unnamed

import android.view.View
import android.widget.TextView

fun TextView.textColor(color: Int) {
    this.setTextColor(color)
}

fun View.dip2px(dp: Float): Int {
    val scale = this.resources.displayMetrics.density
    return (dp * scale + 0.5f).toInt()
}
