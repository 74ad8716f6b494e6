/*
 * Fills a disc with a SweepGradient whose local matrix is rotateMatrix, so any rotation applied to
 * that matrix turns the gradient about the centre. startScan runs a ScanRotateTask, given this
 * view, on a new thread. The companion exposes the step, centre, scanning flag and matrix through
 * static getters. The scanning flag is the shared state: startScan sets it, stopScan and resetScan
 * clear it, and it blocks starting a second thread. setColors and setAngleStep both end in
 * resetScan.
 */
package com.ixdevan.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View
import kotlin.math.min
import unnamed.ScanRotateTask

class ScanView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(
    context, attrs, defStyleAttr
) {
    private var centerX = 0f
    private var centerY = 0f
    private var scanning = false
    private var sweepGradient: SweepGradient? = null
    private var colors = intArrayOf(Color.parseColor("#4A6FFE"), Color.parseColor("#53B7F9"))

    fun setColors(colors: IntArray) {
        require(colors.size >= 2) { "colors's size() must more than 1 " }
        this.colors = colors
        resetScan()
    }

    private var radius = 0f
    private var angleStep = 6

    fun setAngleStep(angleStep: Int) {
        // Rejects 0 and any value of 360 or more with IllegalArgumentException. An accepted step
        // also stops the scan through resetScan.
        require(!(angleStep >= 360 || angleStep == 0)) { "this step is illegal,step is in [1,359]" }
        this.angleStep = angleStep
        resetScan()
    }

    private var paint = Paint()

    init {
        paint.isDither = true
        paint.isAntiAlias = true
    }

    private var width = 0f
    private var height = 0f
    /**
     * Created once with this view and reused by every thread that startScan creates.
     */
    var runnable: Runnable = ScanRotateTask(this)
    private var scanThread: Thread? = null
    private var rotateMatrix = Matrix()
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (canvas != null) drawScan(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        width = measuredWidth.toFloat()
        height = measuredHeight.toFloat()
        centerX = width / 2
        centerY = height / 2
        // No stroke inset is applied, since the paint uses the default fill style. A 300×200 view
        // gives radius 100.
        radius = min(centerX, centerY)
    }

    fun drawScan(canvas: Canvas) {
        // The gradient is built on first draw from the measured centre. The matrix is reapplied on
        // every draw, so changes to rotateMatrix show on the next invalidate.
        if (colors == null) return
        if (sweepGradient == null) {
            sweepGradient = SweepGradient(centerX, centerY, colors, null)
            paint!!.setShader(sweepGradient)
        }
        sweepGradient?.setLocalMatrix(rotateMatrix)
        canvas.drawCircle(centerX, centerY, radius, paint!!)
    }

    fun resetScan() {
        scanning = false
        sweepGradient = null
        // Rotating by 0 degrees about the current centre clears any earlier rotation.
        rotateMatrix!!.setRotate(0f, centerX, centerY)
        postInvalidate()
    }

    fun startScan() {
        if (!scanning) {
            scanning = true
            // The flag is set before the thread starts, so isScanning already reports true when it
            // begins.
            scanThread = Thread(runnable)
            scanThread?.start()
        }
    }

    fun stopScan() {
        if (scanning) {
            // Only the flag changes. The rotation already drawn is left as it is, unlike
            // resetScan.
            scanning = false
        }
    }

    /**
     * These JvmStatic getters give code outside the class read access to private state.
     */
    companion object {
        @JvmStatic
        fun getAngleStep(view: ScanView): Int {
            return view.angleStep
        }

        @JvmStatic
        fun getCenterX(view: ScanView): Float {
            return view.centerX
        }

        @JvmStatic
        fun getCenterY(view: ScanView): Float {
            return view.centerY
        }

        @JvmStatic
        fun isScanning(view: ScanView): Boolean {
            return view.scanning
        }

        @JvmStatic
        fun getRotateMatrix(view: ScanView): Matrix {
            return view.rotateMatrix
        }
    }
}
