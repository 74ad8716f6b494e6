/*
 * Draws a slide-to-confirm track: a fixed circle at the left, a thumb circle the user drags right,
 * a filled bar between them, a white arrow on the thumb and a centered caption. onMeasure derives
 * the thumb size and travel range from the measured size. onTouchEvent moves the thumb and decides
 * on release whether it snaps back or completes, and onDraw paints it at thumbX. A completed drag
 * calls OnSlideLockOpenListener.onSlideUnlocked. resetToStart and setDescribe let the owner rewind
 * the thumb and change the caption.
 */
package com.torrofen.spcar.app.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.torrofen.spcar.app.R
import unnamed.AppContext
import kotlin.math.sqrt
import unnamed.dip2px

class SlideLockView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private var width = 0  // 整个view的宽度
    private var height = 0 // 整个view的高度
    private var thumbX = 0f // 滑块的坐标
    /**
     * This stays 0, so the hit circle in isInsideThumb is centered at half the height, the same as
     * the drawn thumb.
     */
    private var thumbY = 0f // 滑块的坐标
    private var thumbSize = 0 // 滑块大小

    /**
     * Thumb travel runs from minX, which stays 0, to maxX, which onMeasure sets.
     */
    private var minX = 0f
    private var maxX = 0f

    var mLockPaint: Paint
    var mDitchPaint: Paint
    var mRectPaint: Paint
    var mTextPaint: Paint

    private var dragging = false // 标记滑动状态
    private var openListener: OnSlideLockOpenListener? = null

    private var describe = ""

    init {
        // 滑块圆paint
        mLockPaint = Paint().apply {
            style = Paint.Style.FILL
            /**
            Paint Style
            FILL— 绘制几何图形时会填充
            STROKE—绘制几何图形会画出边框
            FILL_AND_STROKE—画边框加填充
             */
            isAntiAlias = true
            color = ContextCompat.getColor(context, R.color.color_order_process_lock)
        }

        // 箭头paint
        mDitchPaint = Paint().apply {
            style = Paint.Style.STROKE
            color = ContextCompat.getColor(context, R.color.color_white)
            strokeCap = Paint.Cap.ROUND // 圆形笔触
            strokeJoin = Paint.Join.ROUND // 圆形笔触
            isAntiAlias = true
            strokeWidth = 6f
        }

        // 底部矩形paint
        mRectPaint = Paint().apply {
            style = Paint.Style.FILL
            isAntiAlias = true
            color = ContextCompat.getColor(context, R.color.color_order_process_lock)
        }

        // 文字paint
        mTextPaint = Paint().apply {
            textSize = AppContext.applicationContext.dip2px(18f)
            textAlign = Paint.Align.CENTER
            color = ContextCompat.getColor(context, R.color.color_white)
            isFakeBoldText = true
        }
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // 滑块大小也就是圆大小为view高度
        width = this.measuredWidth
        height = this.measuredHeight
        // The thumb is a circle whose diameter equals the view height. For a 600 by 100 px view,
        // thumbSize is 100 and maxX is 500, where the thumb touches the right edge.
        thumbSize = this.measuredHeight
        maxX = (this.measuredWidth - thumbSize).toFloat()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        // 画文字
        var fontMetrics = mTextPaint.fontMetrics
        var fontTotalHeight = fontMetrics.bottom - fontMetrics.top
        // Baseline offset that centers the text vertically: half the font's full height minus the
        // part below the baseline.
        var offY = fontTotalHeight / 2 - fontMetrics.bottom
        canvas?.drawText(describe, (width / 2).toFloat(), (height / 2  + offY), mTextPaint)

        //画左侧圆
        canvas?.drawCircle(
            (thumbSize / 2).toFloat(),
            thumbSize / 2f,
            thumbSize / 2f,
            mLockPaint
        )

        //画滑块圆
        canvas?.drawCircle(
            thumbX + thumbSize / 2,
            thumbSize / 2.toFloat(),
            thumbSize / 2f,
            mLockPaint
        )

        //画中间矩形
        canvas?.drawRect(
            (thumbSize / 2).toFloat(),
            0f,
            thumbX + thumbSize / 2,
            thumbSize.toFloat(),
            mRectPaint
        )

        // The arrow is drawn last so it stays visible on top of the thumb and bar.
        drawArrow(canvas)

        // 滑动边界
        if (thumbX < minX) {
            thumbX = minX
        } else if (thumbX > maxX) {
            thumbX = maxX
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            // A gesture drags only if it starts inside the thumb circle; other presses still go
            // through the move and release handling.
            MotionEvent.ACTION_DOWN -> dragging = isInsideThumb(event.x, event.y)
            MotionEvent.ACTION_MOVE -> {
                // Puts the thumb's center under the finger, and the clamp below keeps it between
                // minX and maxX.
                if (dragging) thumbX = event.x - thumbSize / 2 // 调整中心对齐
                if (thumbX < minX) {
                    thumbX = minX
                } else if (thumbX > maxX) {
                    thumbX = maxX
                }
                invalidate()
            }
            MotionEvent.ACTION_UP -> {
                // The flag is copied before clearing so that the unlock callback fires only for a
                // real drag, not for a tap that finds the thumb already far along.
                val wasDragging = dragging
                dragging = false
                // 松手后决定弹回初始位置或到达终点
                if (thumbX < maxX * 0.75) {
                    thumbX = minX // 未滑到终点，恢复初始位置
                } else {
                    thumbX = maxX // 滑到终点
                    if (wasDragging) openListener?.onSlideUnlocked()
                }
                invalidate()
            }
        }
        // Returning true for every event keeps the view receiving the rest of the gesture after
        // ACTION_DOWN.
        return true
    }


    // 设置文字描述
    fun setDescribe(desc:String){
        this.describe=desc
        invalidate()
    }

    // 进度条上箭头
    fun drawArrow(canvas: Canvas?) {
        // 绘制箭头（随滑块位置移动）
        val path = Path().apply {
            // 起点，箭头上端
            moveTo(thumbX + thumbSize / 2 - 10f, thumbSize / 2f - 20f)

            // 箭头尖端
            lineTo(thumbX + thumbSize / 2 + 10f, thumbSize / 2f)
            // 箭头下端
            lineTo(thumbX + thumbSize / 2 - 10f, thumbSize / 2f + 20f)
        }
        // The path is a chevron 20 px wide and 40 px tall around the thumb's center, pointing
        // right and stroked with round ends by mDitchPaint.
        canvas?.drawPath(path, mDitchPaint)
    }

    // 设置监听器
    fun setOnSlideLockOpenListener(listener: OnSlideLockOpenListener) {
        this.openListener = listener
    }

    // 坐标是否在滑块圆
    fun isInsideThumb(x: Float, y: Float): Boolean {
        val centerX = thumbX + thumbSize / 2
        val centerY = thumbY + thumbSize / 2
        // Plain Euclidean distance from the thumb's center; a point exactly on the rim counts as
        // outside.
        val distance = sqrt(((x - centerX) * (x - centerX) + (y - centerY) * (y - centerY)).toDouble())
        return distance < thumbSize / 2
    }

    fun resetToStart(){
        // Only the position is reset; the dragging flag and the listener are left as they are.
        thumbX=minX
        invalidate()
    }

    // 完全滑动进度条监听器
    interface OnSlideLockOpenListener {
        fun onSlideUnlocked()
    }
}
