/*
 * NestedScrollView that takes over a touch gesture once the finger has moved vertically more than
 * touchSlop pixels from where it went down. It also forwards scroll changes to a listener that
 * uses FixedScrollView's callback interface.
 */
package com.evtarix.base.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.core.widget.NestedScrollView

import kotlin.math.abs

class FixedNestedScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : NestedScrollView(context, attrs, defStyleAttr) {
    private var lastTouchY = 0
    private val touchSlop = 10 // 判定为滑动的最小距离
    var needScroll = true

    var mOnScrollChangeListener: FixedScrollView.OnScrollChangeListener? = null

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // Raw screen coordinates stay the same when this view scrolls, so the distance is
                // measured against a fixed reference.
                lastTouchY = ev.rawY.toInt() // 获取按下时的Y坐标
            }
            MotionEvent.ACTION_MOVE -> {
                // For example, a down at y=500 followed by a move at 511 differs by 11 and is
                // intercepted, while a move at 510 is not. Horizontal movement is never checked.
                if (abs(ev.rawY.toInt() - lastTouchY) > touchSlop) { // 滑动的距离大于阈值，判定为滑动
                    return true // 拦截事件
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)

        // Called after the superclass update, so the listener sees the scroll offsets already
        // applied.
        mOnScrollChangeListener?.onScrollChange(this, l, t, oldl, oldt)
    }

    fun setOnScrollChangeListener(listener: FixedScrollView.OnScrollChangeListener) {
        mOnScrollChangeListener = listener
    }
}
