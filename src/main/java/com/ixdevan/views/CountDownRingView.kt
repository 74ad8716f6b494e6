/*
 * Draws a gradient ring as a stroked arc spanning sweepAngle degrees, started from the top of the
 * view. It can also run a ValueAnimator from 0 to 360 over a given number of seconds. onMeasure
 * fixes the centre and radius that drawRing uses. The SweepGradient is built lazily at draw time,
 * and setColors and resetRing drop it so it is rebuilt with the current colors and centre.
 * Animator updates go to a CountDownRingAnimatorListener given this view.
 */
package com.ixdevan.views

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View
import kotlin.math.min
import unnamed.CountDownRingAnimatorListener
import unnamed.dip2px

class CountDownRingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(
    context, attrs, defStyleAttr
) {
    private var centerX = 0f
    private var centerY = 0f
    private var strokeWidth = 10f
    private var startAngle = 0f
    /**
     * Degrees handed straight to drawArc. It starts at -360, while resetRing sets 360.
     */
    var sweepAngle = -360f
    private var animator: ValueAnimator? = null
    private var sweepGradient: SweepGradient? = null
    private var colors = intArrayOf(Color.parseColor("#1462FF"), Color.parseColor("#4F00DF"))

    fun setColors(colors: IntArray) {
        // SweepGradient needs at least two colors, so fewer throw IllegalArgumentException here.
        require(colors.size >= 2) { "colors's size() must more than 1 " }
        this.colors = colors
        resetRing()
    }

    fun setStrokeWidth(strokeWidth: Float) {
        this.strokeWidth = strokeWidth
        // radius is recomputed only in onMeasure, so the inset for the new width applies after the
        // next measure pass.
        paint!!.strokeWidth = this.strokeWidth
        postInvalidate()
    }

    private var radius = 0f
    private var paint = Paint()
    private var width = 0f
    private var height = 0f
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (canvas != null) drawRing(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        width = measuredWidth.toFloat()
        height = measuredHeight.toFloat()
        centerX = width / 2
        centerY = height / 2
        // The radius is pulled in by half the stroke so the stroke stays inside the bounds. For
        // example, a 200×100 view with a 10 px stroke gives centre (100, 50) and radius 50 − 5 =
        // 45.
        radius = min(centerX, centerY) - strokeWidth / 2
    }

    fun cancelAnimator() {
        if (animator != null) {
            animator!!.cancel()
        }
    }

    fun drawRing(canvas: Canvas) {
        if (sweepGradient == null) {
            // Built on first draw, so it uses the centre set by onMeasure. With null positions,
            // the colors are spread evenly around the circle.
            sweepGradient = SweepGradient(centerX, centerY, colors, null)
            paint!!.shader = sweepGradient
        }
        val count = canvas.save()
        // Rotating −90° about the centre moves angle 0 from three o'clock to twelve o'clock.
        // restoreToCount then undoes the rotation.
        canvas.rotate(-90f, centerX, centerY)
        canvas.drawArc(
            centerX - radius,
            centerY - radius,
            centerX + radius,
            centerY + radius,
            startAngle,
            sweepAngle,
            false,
            paint
        )
        canvas.restoreToCount(count)
    }

    /**
     * Cancels any existing animator before replacing it, so two never run together.
     */
    fun startAnimation(seconds: Int) {
        animator?.cancel()
        animator = ValueAnimator.ofFloat(0f, 360f)
        animator?.addUpdateListener(CountDownRingAnimatorListener(this))
        // Seconds become milliseconds, e.g. 5 gives 5000 ms.
        animator?.duration = seconds.toLong() * 1000
        animator?.start()
    }

    fun resetRing() {
        animator?.cancel()
        sweepGradient = null
        // postInvalidate lets this run from any thread. The next draw rebuilds the gradient.
        sweepAngle = 360f
        postInvalidate()
    }

    companion object {
        /**
         * Static setter for Java callers; it does not invalidate the view.
         */
        @JvmStatic
        fun setSweepAngle(view: CountDownRingView, angle: Float) {
            view.sweepAngle = angle
        }
    }

    init {
        paint.isDither = true
        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE
        // Replaces the 10f default with context.dip2px(4f) before any drawing.
        strokeWidth = context.dip2px(4f)
        paint.strokeWidth = strokeWidth
    }
}
