/*
 * Shows one cost row with a left caption, a right amount and an optional label. It inflates
 * view_cost_item into itself and caches the three text views at construction. Callers then fill
 * the row through the setters, and text size and color always go to the left and right views
 * together.
 */
package com.torrofen.spcar.app.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.torrofen.spcar.app.R
import unnamed.AppContext
import unnamed.color

class OrderCostItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): RelativeLayout(context, attrs, defStyleAttr) {
    var mItemView: View
    var mLeftView:TextView
    var mRightView:TextView
    var mLabelView:TextView

    init {
        // Inflating with this as root and attachToRoot true returns the root, so mItemView is this
        // view and the lookups search its inflated children.
        mItemView = LayoutInflater.from(context).inflate(R.layout.view_cost_item, this, true)
        mLeftView = mItemView.findViewById(R.id.tvLeft)
        mRightView = mItemView.findViewById(R.id.tvRight)
        mLabelView = mItemView.findViewById(R.id.tvLabel)
    }

    fun setLabelValue(label:String?){
        // A null or empty label hides the view without clearing it, so an earlier label stays set
        // but hidden.
        mLabelView.visibility = if(label.isNullOrEmpty()) View.GONE else View.VISIBLE
        if (label !=null && label.length > 0){
            mLabelView.text= label
        }
    }

    fun setLeftValue(leftValue:String){
        mLeftView.text=leftValue
    }

    fun setRightValue(rightValue:String){
        mRightView.text=rightValue
    }

    fun setTextColor(color:Int){
        // color is a color resource id, resolved through the application context before it is
        // applied.
        mRightView.setTextColor(AppContext.applicationContext.color(color))
        mLeftView.setTextColor(AppContext.applicationContext.color(color))
    }

    fun setTextSize(size:Int){
        mRightView.setTextSize(TypedValue.COMPLEX_UNIT_SP,size.toFloat())
        mLeftView.setTextSize(TypedValue.COMPLEX_UNIT_SP,size.toFloat())
    }
}
