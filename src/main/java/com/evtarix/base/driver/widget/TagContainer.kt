/*
 * Lays children out left to right in rows, wrapping when the next child would pass the container
 * width less leftAndRightSpace. onMeasure counts rows with the same wrap test that onLayout
 * applies, so the measured height matches the placed rows. Both treat each row as one child height
 * tall, with rowSpace between rows.
 */
package com.evtarix.base.driver.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.torrofen.spcar.app.R.styleable as StyleableIds

open class TagContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ViewGroup(context, attrs, defStyleAttr) {

    private var leftAndRightSpace = 0  //item左右间距
    private var rowSpace = 0   //行间距

    init {
        val typedArray = context.obtainStyledAttributes(attrs, StyleableIds.TagContainer)
        leftAndRightSpace = typedArray.getDimensionPixelSize(StyleableIds.TagContainer_leftAndRightSpace, 0)
        rowSpace = typedArray.getDimensionPixelSize(StyleableIds.TagContainer_rowSpace, 0)
        typedArray.recycle()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val childCount = childCount
        var childLeft = 0
        var childBottom: Int
        var line = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val width = child.measuredWidth
            val height = child.measuredHeight
            var childWidthRight = childLeft + width
            // The row position uses this child's own height, so all children are taken to share
            // one height; height 40 with rowSpace 8 puts row 1 at top 48 and bottom 88.
            childBottom = line * (height + rowSpace) + height

            // r - l is the container width, so a nonzero left offset does not shift the wrap point.
            if (childWidthRight > r - l - leftAndRightSpace) {
                // Example: width 300, spacing 10, three 100 px children. The rights 100 and 210
                // fit under 290; the third reaches 320 and moves to row 1 at left 0. A child wider
                // than the limit wraps even in the first slot, leaving row 0 empty.
                line += 1
                childLeft = 0
                childWidthRight = childLeft + width
                childBottom = line * (height + rowSpace) + height
            }
            child.layout(childWidthRight - width, childBottom - height,
                    childWidthRight, childBottom)
            childLeft = childWidthRight + leftAndRightSpace
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        measureChildren(widthMeasureSpec, heightMeasureSpec)

        val targetHeight: Int
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        // Any mode other than EXACTLY ignores heightSize and uses the content height; the width
        // always takes widthSize.
        if (heightMode == MeasureSpec.EXACTLY) {
            targetHeight = heightSize
        } else {
            targetHeight = if (childCount <= 0) {
                0
            } else {
                var maxWidth = widthSize - leftAndRightSpace
                var line = 1
                for (i in 0 until childCount) {
                    val child = getChildAt(i)
                    val width = child.measuredWidth

                    maxWidth = if (maxWidth >= width) {
                        maxWidth - width
                    } else {
                        line += 1
                        widthSize - leftAndRightSpace - width
                    }
                    maxWidth -= leftAndRightSpace
                }

                val view = getChildAt(0)
                // Row height comes from child 0 only: two rows of 40 with rowSpace 8 give 88.
                view.measuredHeight * line + rowSpace * (line - 1)
            }
        }
        setMeasuredDimension(widthSize, targetHeight)
    }

}
