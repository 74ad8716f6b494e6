package com.evtarix.base.driver.widget.homebottom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * 扩散动画: rings grow from the centre up to half the max width and fade out, while started.
 */
class DiffuseView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    View(context, attrs, defStyle) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val radii = ArrayList<Float>()
    private var maxWidth = 0
    private var started = false

    private val frameTask = object : Runnable {
        override fun run() {
            if (!started) return
            val maxRadius = maxWidth / 2f
            for (i in radii.indices) radii[i] = radii[i] + maxRadius / RING_FRAMES
            radii.removeAll { it >= maxRadius }
            if (radii.isEmpty() || radii.last() >= maxRadius / RINGS) radii.add(0f)
            invalidate()
            postDelayed(this, FRAME_MILLIS)
        }
    }

    init {
        paint.color = Color.parseColor("#00B58B")
    }

    fun setMaxWidth(width: Int) {
        maxWidth = width
    }

    fun start() {
        if (started) return
        started = true
        radii.clear()
        post(frameTask)
    }

    fun stop() {
        started = false
        removeCallbacks(frameTask)
        radii.clear()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val maxRadius = maxWidth / 2f
        if (maxRadius <= 0f) return
        for (r in radii) {
            paint.alpha = (255 * (1 - r / maxRadius)).toInt().coerceIn(0, 255)
            canvas.drawCircle(width / 2f, height / 2f, r, paint)
        }
    }

    companion object {
        private const val FRAME_MILLIS = 30L
        private const val RING_FRAMES = 60
        private const val RINGS = 3
    }
}
