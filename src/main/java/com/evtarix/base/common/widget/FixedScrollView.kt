/*
 * ScrollView with a flag that disables vertical scrolling and a simple scroll-change callback.
 * While canScrollVertically is false, the view reports that it cannot scroll in either direction.
 * Every scroll change is passed to the one registered listener.
 */
package com.evtarix.base.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView

class FixedScrollView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) :
        ScrollView(context, attrs, defStyleAttr) {

    /**
     * 开启可以滑动
     */
    var canScrollVertically = true
    /**
     * Holds one listener at a time; setting a new one replaces the old.
     */
    private var scrollListener: OnScrollChangeListener? = null

    override fun canScrollVertically(direction: Int): Boolean {
        return if (!canScrollVertically) false else super.canScrollVertically(direction)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)

        scrollListener?.onScrollChange(this, l, t, oldl, oldt)
    }

    fun setOnScrollChangeListener(listener: OnScrollChangeListener) {
        scrollListener = listener
    }

    /**
     * FixedNestedScrollView also uses this interface, so one listener type serves both scroll
     * views.
     */
    interface OnScrollChangeListener {
        fun onScrollChange(view: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int)
    }
}
