/*
 * Pages over a list of prebuilt views, adding each one to the container on demand and removing it
 * when ViewPager drops it. getItemPosition always returns POSITION_NONE, so notifyDataSetChanged
 * rebuilds every page, letting views be swapped wholesale.
 */
package com.torrofen.spcar.app.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

class OrderPagerAdapter(data:List<View>) : PagerAdapter() {

    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    var views = data


    override fun getCount(): Int {
        return views.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(views[position])
        return views[position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        try {
            container.removeView(obj as View)
        } catch (e: Exception) {
            // If removing the one view fails, the whole container is emptied instead.
            container.removeAllViews()
            e.printStackTrace()
        }

    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

}
