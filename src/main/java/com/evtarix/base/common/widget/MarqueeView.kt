package com.evtarix.base.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import unnamed.MarqueeClickListener
import unnamed.MarqueeFinishNotifier

/**
 * 跑马灯: one line of text scrolling from right to left. After each full pass the played text is
 * handed to the draw-finish listener (MarqueeFinishNotifier), then the pass starts again.
 */
class MarqueeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    View(context, attrs, defStyle) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var content: String = ""
    private var offset = 0f
    private var scrolling = false
    private var toggleEnabled = false
    private var drawFinishListener: ((String) -> Unit)? = null
    private val step = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, resources.displayMetrics)

    private val scrollTask = object : Runnable {
        override fun run() {
            if (!scrolling) return
            offset += step
            if (offset > width + paint.measureText(content)) {
                offset = 0f
                post(MarqueeFinishNotifier(this@MarqueeView))
            }
            invalidate()
            postDelayed(this, FRAME_MILLIS)
        }
    }

    init {
        paint.color = Color.parseColor("#333333")
        paint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, resources.displayMetrics)
        setOnClickListener(MarqueeClickListener(this))
    }

    /**
     * Plays [text] from the start.
     */
    fun setContent(text: String) {
        content = text
        offset = 0f
        invalidate()
        startScroll()
    }

    fun setOnPlayFinishListener(listener: () -> Unit) {
        drawFinishListener = { listener() }
    }

    fun getOnDrawFinshListenr(): ((String) -> Unit)? = drawFinishListener

    fun startPlay() {
        offset = 0f
        startScroll()
    }

    fun stopPlay() {
        stopScroll()
        offset = 0f
        invalidate()
    }

    fun startScroll() {
        if (scrolling) return
        scrolling = true
        postDelayed(scrollTask, FRAME_MILLIS)
    }

    fun stopScroll() {
        scrolling = false
        removeCallbacks(scrollTask)
    }

    fun isScrolling(): Boolean = scrolling

    fun isToggleEnabled(): Boolean = toggleEnabled

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val fm = paint.fontMetrics
        val textHeight = (fm.descent - fm.ascent).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize(textHeight, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val fm = paint.fontMetrics
        val baseline = (height - fm.descent - fm.ascent) / 2
        canvas.drawText(content, width - offset, baseline, paint)
    }

    override fun onDetachedFromWindow() {
        stopScroll()
        super.onDetachedFromWindow()
    }

    companion object {
        private const val FRAME_MILLIS = 16L

        @JvmStatic
        fun getMarqueeText(view: MarqueeView): String = view.content
    }
}
