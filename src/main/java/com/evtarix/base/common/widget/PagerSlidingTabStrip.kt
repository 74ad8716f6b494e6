package com.evtarix.base.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import unnamed.SavedStateCreator
import unnamed.TabClickListener
import unnamed.TabStripLayoutListener
import unnamed.TabStripTouchBlocker

/**
 * Tab strip for a ViewPager: one text tab per page title, an indicator line under the current tab
 * and an underline across the strip; the selected tab is enlarged by zoomMax.
 */
class PagerSlidingTabStrip @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    private val tabsContainer = LinearLayout(context)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var fadeEnabled = false
    private var smoothScroll = true
    private var currentPositionOffset = 0f

    var pager: ViewPager? = null
    var currentPosition = 0
    var selectedPosition = 0

    var dividerColor = 0
    var underlineHeight = 0f
    var underlineColor = 0
    var indicatorHeight = 0f
    var indicatorColor = 0
    var textSize = 14
    var selectedTextColorResource = 0
    var textColorResource = 0
    var tabPaddingLeftRight = 0
    var shouldExpand = false
    var zoomMax = 0f

    init {
        isFillViewport = true
        setWillNotDraw(false)
        tabsContainer.orientation = LinearLayout.HORIZONTAL
        addView(tabsContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        setOnTouchListener(TabStripTouchBlocker(this))
    }

    fun setViewPager(pager: ViewPager) {
        this.pager = pager
        pager.addOnPageChangeListener(PageListener())
        notifyDataSetChanged()
    }

    fun setFadeEnabled(enabled: Boolean) {
        fadeEnabled = enabled
    }

    fun isSmoothScroll(): Boolean = smoothScroll

    fun notifyDataSetChanged() {
        tabsContainer.removeAllViews()
        val adapter = pager?.adapter ?: return
        for (i in 0 until adapter.count) {
            val tab = TextView(context)
            tab.text = adapter.getPageTitle(i)
            tab.gravity = Gravity.CENTER
            tab.setSingleLine()
            tab.setOnClickListener(TabClickListener(this, i))
            val params = if (shouldExpand) LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
            else LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
            tabsContainer.addView(tab, i, params)
        }
        updateTabs()
        viewTreeObserver.addOnGlobalLayoutListener(TabStripLayoutListener(this))
    }

    /** Applies text size, colours and padding to every tab. */
    fun updateTabs() {
        for (i in 0 until tabsContainer.childCount) {
            val tab = tabsContainer.getChildAt(i) as TextView
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize.toFloat())
            tab.setPadding(tabPaddingLeftRight, 0, tabPaddingLeftRight, 0)
            val colorRes = if (i == selectedPosition) selectedTextColorResource else textColorResource
            if (colorRes != 0) tab.setTextColor(ContextCompat.getColor(context, colorRes))
        }
    }

    fun setSelect(position: Int) {
        selectedPosition = position
        updateTabs()
    }

    /** Enlarges the tab at position by zoomMax, less the scroll offset towards the next tab. */
    fun updateImage(position: Int, offset: Float) {
        for (i in 0 until tabsContainer.childCount) {
            val tab = tabsContainer.getChildAt(i)
            val scale = when (i) {
                position -> 1f + zoomMax * (1f - offset)
                position + 1 -> 1f + zoomMax * offset
                else -> 1f
            }
            tab.scaleX = scale
            tab.scaleY = scale
        }
    }

    fun scrollToChild(position: Int, offset: Int) {
        val tab = tabsContainer.getChildAt(position) ?: return
        scrollTo(tab.left + offset, 0)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (tabsContainer.childCount == 0) return
        val h = height.toFloat()
        val current = tabsContainer.getChildAt(currentPosition) ?: return
        var left = current.left.toFloat()
        var right = current.right.toFloat()
        val next = tabsContainer.getChildAt(currentPosition + 1)
        if (currentPositionOffset > 0f && next != null) {
            left += (next.left - left) * currentPositionOffset
            right += (next.right - right) * currentPositionOffset
        }
        paint.color = indicatorColor
        canvas.drawRect(left, h - indicatorHeight, right, h, paint)
        paint.color = underlineColor
        canvas.drawRect(0f, h - underlineHeight, tabsContainer.width.toFloat(), h, paint)
    }

    private inner class PageListener : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            currentPosition = position
            currentPositionOffset = positionOffset
            if (fadeEnabled) updateImage(position, positionOffset)
            invalidate()
        }

        override fun onPageSelected(position: Int) {
            setSelect(position)
            updateImage(position, 0f)
            setFadeEnabled(true)
        }

        override fun onPageScrollStateChanged(state: Int) {
            if (state == ViewPager.SCROLL_STATE_IDLE) scrollToChild(pager?.currentItem ?: 0, 0)
        }
    }

    override fun onSaveInstanceState(): Parcelable {
        val state = SavedState(super.onSaveInstanceState())
        state.currentPosition = currentPosition
        return state
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state !is SavedState) {
            super.onRestoreInstanceState(state)
            return
        }
        super.onRestoreInstanceState(state.superState)
        currentPosition = state.currentPosition
        requestLayout()
    }

    class SavedState : View.BaseSavedState {
        var currentPosition = 0

        constructor(superState: Parcelable?) : super(superState)

        constructor(source: Parcel) : super(source) {
            currentPosition = source.readInt()
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            super.writeToParcel(dest, flags)
            dest.writeInt(currentPosition)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = SavedStateCreator()
        }
    }
}
