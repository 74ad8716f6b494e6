/*
 * RecyclerView whose vertical scrolling can be switched off with a flag. While the flag is false,
 * both directions report false; otherwise the RecyclerView answer is used.
 */
package com.evtarix.base.common.widget

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.RecyclerView

class FixedRecycleView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) :
        RecyclerView(context, attrs, defStyleAttr) {

    /**
     * 开启可以滑动
     */
    var canScrollVertically = true

    override fun canScrollVertically(direction: Int): Boolean {
        return if (!canScrollVertically) false else super.canScrollVertically(direction)
    }
}
