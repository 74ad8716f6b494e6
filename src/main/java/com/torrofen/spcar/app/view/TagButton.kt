/*
 * A Button that acts as a tag, holding a tagId and name, whose look is picked by a type string
 * passed to setType. The type constructor passes through the id constructor with tagId -1 and then
 * styles the button. Only the "filter" type makes a click flip the selected state and report it to
 * the OnTagClickListener, and setSelected switches the text color to match the state.
 */
package com.torrofen.spcar.app.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import com.torrofen.spcar.app.R
import unnamed.color

class TagButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    Button(context, attrs, defStyleAttr) {

    companion object

    private var listener: OnTagClickListener? = null

    /**
     * Stays -1 unless the id constructor gets a real id; the type constructor always leaves it at
     * -1.
     */
    var tagId = -1
    var name = ""

    /**
     * Sets the text and keeps the same string in name, so the two start equal.
     */
    constructor(context: Context, name: String, id: Int) : this(context) {
        text = name
        tagId = id
        this.name = name
    }

    constructor(context: Context, name: String, type: String) : this(
        context,
        name,
        -1
    ) {
        // Runs after the delegated constructor, so the type styling is applied on top of the text
        // and id already set.
        setType(type)
    }

    init {
        gravity = Gravity.CENTER
    }

    interface OnTagClickListener {
        fun onTagClick(view: View, id: Int, boolean:Boolean)
    }

    /**
     * Any later selection change replaces the text color set by the "list" or "moving_dynamicRate"
     * styles.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        if (selected) {
            setTextColor(context.color(R.color.color_master))
        }else{
            setTextColor(context.color(R.color.color_80black))
        }
    }

    /**
     * Only stored here; the "filter" click handler reads it at click time, so it may be set before
     * or after setType.
     */
    fun setOnClickListener(listener: OnTagClickListener) {
        this.listener = listener
    }

    fun setType(type: String) {
        when (type) {

            //筛选
            "filter" -> {
                background = context.getDrawable(R.drawable.selector_corner_20_bg_3377ff_str)
                textSize = 16f
                typeface = Typeface.DEFAULT_BOLD
                height = resources.getDimensionPixelOffset(R.dimen.dp_40)
                width = resources.getDimensionPixelOffset(R.dimen.dp_98)
                // 点击切换选中状态并回调
                setOnClickListener(View.OnClickListener { view ->
                    isSelected = !isSelected
                    // The third argument is the new state after the toggle, e.g. true on the first
                    // click of an unselected tag.
                    listener?.onTagClick(view, tagId, isSelected)
                })
            }

            "list" -> {
                background = context.getDrawable(R.drawable.shape_corner_2_bg_083377ff)
                textSize = 10f
                setTextColor(context.color(R.color.color_3377FF))
                typeface = Typeface.DEFAULT
                height = resources.getDimensionPixelOffset(R.dimen.dp_20)
            }

            //抢单场景
            "grab" -> {

            }

            //行程中
            "moving" -> {

            }

            // 行程中费用显示
            "moving_dynamicRate" -> {
                background = context.getDrawable(R.drawable.shape_corner_2_bg_10ff7b47)
                textSize = 10f
                setTextColor(context.color(R.color.color_remind))
                typeface = Typeface.DEFAULT
                height = resources.getDimensionPixelOffset(R.dimen.dp_20)
            }
            else -> {
                // Unknown types get the filter look without its click handler, so the listener is
                // never called for them.
                background = context.getDrawable(R.drawable.selector_corner_20_bg_3377ff_str)
                textSize = 16f
                typeface = Typeface.DEFAULT_BOLD
                height = resources.getDimensionPixelOffset(R.dimen.dp_40)
                width = resources.getDimensionPixelOffset(R.dimen.dp_98)
            }
        }

    }

}
