package com.ixdevan.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

class ViewPageAdapter : PagerAdapter() {

    lateinit var list: List<View>
    lateinit var context: Context

    var infinite: Boolean = false

    override fun isViewFromObject(arg0: View, arg1: Any): Boolean = arg0 === arg1

    /**
     * In infinite mode the count is Int.MAX_VALUE and positions wrap by modulo, so an empty list
     * reports its own size instead to avoid dividing by zero.
     */
    override fun getCount(): Int = if (infinite && list.isNotEmpty()) {
        Int.MAX_VALUE
    } else {
        list.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        var v = list[position % list.size]
        // A view can hold only one parent, so it is detached before being added again, as wrapped
        // positions reuse the same view.
        if (v.parent != null) {
            val viewGroup = v.parent;
            (viewGroup as ViewGroup).removeView(v)
        }
        container.addView(v)
        return v

    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // In infinite mode pages are never removed, because another position may already be
        // showing the same view.
        if (!infinite) {
            container.removeView(list[position % list.size])
        }
    }
}
