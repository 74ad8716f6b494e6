/*
 * Blends linearly between two colors one channel at a time. The cached red, green and blue values
 * are recomputed whenever either endpoint changes, so interpolate always works from the current
 * colors. Alpha is dropped, and every result is fully opaque.
 */
package unnamed

import android.graphics.Color

class GradientColor constructor(startColor: Int, endColor: Int) {

    /**
     * 起始色
     */
    private var startColor = 0
    /**
     * 结束色
     */
    private var endColor = 0
    /**
     * Channel values from 0 to 255, split out of the endpoint colors by autoChangeChannel.
     */
    private var startRed = 0
    private var startBlue = 0
    private var startGreen = 0
    private var endRed = 0
    private var endBlue = 0
    private var endGreen = 0

    init {
        this.startColor = startColor
        this.endColor = endColor
        autoChangeChannel()
    }

    /**
     * 自动根据颜色修改
     */
    fun autoChangeChannel() {
        startRed = Color.red(startColor)
        startBlue = Color.blue(startColor)
        startGreen = Color.green(startColor)
        endRed = Color.red(endColor)
        endBlue = Color.blue(endColor)
        endGreen = Color.green(endColor)
    }

    fun setEndColor(endColor: Int) {
        this.endColor = endColor
        autoChangeChannel()
    }

    fun setStartColor(startColor: Int) {
        this.startColor = startColor
        autoChangeChannel()
    }

    /**
     * 获取插值计算后的颜色
     *
     * @param fraction 插值递增量
     */
    fun interpolate(fraction: Float): Int {
        // Adding 0.5 before truncation rounds to the nearest value. For example, start red 0, end
        // red 255 and fraction 0.5 give 0 + 127.5 + 0.5 = 128. The fraction is not clamped, so it
        // must stay within 0 to 1 to keep each channel within 0 to 255.
        val r = (startRed + (fraction * (endRed - startRed) + 0.5)).toInt()
        val g = (startGreen + (fraction * (endGreen - startGreen) + 0.5)).toInt()
        val b = (startBlue + (fraction * (endBlue - startBlue) + 0.5)).toInt()
        return Color.rgb(r, g, b)
    }
}
