/*
 * Tiles a bitmap horizontally across the view and, while started, moves it by the absolute value
 * of speed in pixels on each frame, producing a continuous scroll. The bitmap and speed are read
 * from ScrollingView styled attributes at construction, and scrolling begins at once. start and
 * stop flip a flag that onDraw checks before it requests the next frame, and a negative speed
 * mirrors each tile's x position so the tiles move the other way. The measured height follows the
 * bitmap.
 */
package com.evtarix.base.driver.widget.homebottom

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import com.torrofen.spcar.app.R.styleable as StyleableIds

class ScrollingImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : View(context, attrs, defStyle) {
    /**
     * Replaced by setBitmapRes; while it is null, onDraw draws nothing.
     */
    var bitmap: Bitmap? = null

    /**
     * Scroll position in pixels; while started it only decreases, and onDraw wraps it back into
     * one bitmap width.
     */
    var offset: Float = 0.toFloat()
    var speed: Int = 0
    private var started: Boolean = false

    /**
     * Assigning this only changes the flag and posts no redraw, so setting it to true does not
     * resume scrolling the way start() does.
     */
    var isStarted: Boolean
        get() = started
        set(value) {
            started = value
        }

    init {
        init(context, attrs, defStyle)
    }

    fun start() {
        if (!started) {
            started = true
            postInvalidate()
        }
    }

    fun stop() {
        if (started) {
            started = false
            invalidate()
        }
    }

    fun init(context: Context, attrs: AttributeSet?, defStyle: Int) {
        val a = context.obtainStyledAttributes(attrs, StyleableIds.ScrollingView, 0, 0)
        try {
            // Falls back to 1 pixel when the speed attribute is absent.
            speed = a.getDimensionPixelSize(StyleableIds.ScrollingView_speed, 1)
            bitmap = BitmapFactory.decodeResource(resources, a.getResourceId(StyleableIds.ScrollingView_src, 0))
        } finally {
            a.recycle()
        }
        // Scrolling begins as soon as the view is constructed, even before it is shown.
        start()
    }

    override fun onDraw(canvas: Canvas) {
        bitmap?.run {
            val width = width.toFloat()
            // keep the offset within one bitmap width so it does not grow without bound
            if (offset < -width) {
                // For example, with width 100 and offset -250, floor(2.5) is 2, so offset becomes
                // -50 and the picture looks the same.
                offset += Math.floor((Math.abs(offset) / width).toDouble()).toFloat() * width
            }

            var x = offset
            // For example, with width 100, offset -50 and measuredWidth 300, tiles are drawn at x
            // = -50, 50, 150 and 250.
            while (x < measuredWidth) {
                canvas!!.drawBitmap(this, computeOffsetX(width, x), 0f, null)
                x += width
            }

            if (started) {
                offset -= Math.abs(speed).toFloat()
                // Posting a redraw from onDraw is what keeps the animation looping; stop() ends it
                // by clearing the flag.
                postInvalidate()
            }
        }
    }

    // a negative speed mirrors the drawing position so the image scrolls the other way
    fun computeOffsetX(bitmapWidth: Float, x: Float): Float {
        // For example, with measuredWidth 300, bitmap width 100 and x = -50, the tile is drawn at
        // 250.
        return if (speed < 0) {
            measuredWidth - bitmapWidth - x
        } else {
            x
        }
    }

    fun setSpeeds(speed: Int) {
        this.speed = speed
    }

    fun setBitmapRes(srcId: Int) {
        bitmap = BitmapFactory.decodeResource(resources, srcId)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The width comes straight from the spec size; the height is the bitmap's height, or the
        // height measured by super when there is no bitmap.
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), bitmap?.height ?: measuredHeight)
    }
}
