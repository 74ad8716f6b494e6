/*
 * ViewPager that sizes itself to the tallest of its attached pages instead of filling its parent's
 * height.
 */
package com.evtarix.base.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.viewpager.widget.ViewPager

class FixedViewPager : ViewPager {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var mwidthMeasureSpec = widthMeasureSpec;
        var mheightMeasureSpec = heightMeasureSpec;
        var height: Int = 0;
        for (i in 0 until childCount) {
            val child: View = getChildAt(i);
            // An UNSPECIFIED height lets each page report its natural height, limited only by the
            // given width.
            child.measure(mwidthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            val h = child.getMeasuredHeight();
            if (h > height) height = h;
        }
        // For example, pages 200 and 350 tall give an EXACTLY height of 350; with no attached
        // children the height is 0.
        mheightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)

        super.onMeasure(mwidthMeasureSpec, mheightMeasureSpec);
    }
}
