/*
 * A LinearLayout row that inflates a two-text layout into itself and lets callers fill in its left
 * and right text.
 */
package com.torrofen.spcar.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.torrofen.spcar.app.R

class UserInfoItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var mItemView: View

    init {
        // Passing false and then calling addView places the inflated row as this layout's only
        // child.
        mItemView = LayoutInflater.from(context).inflate(R.layout.view_userinfo_item, this, false)
        addView(mItemView)
    }

    lateinit var mTvLeft: TextView
    lateinit var mTvRight: TextView

    /**
     * Runs only when the view is inflated from XML, so the setters below need that; otherwise the
     * lateinit fields are unset and reading them throws.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        mTvLeft = mItemView.findViewById(R.id.tv_userinfo_left)
        mTvRight = mItemView.findViewById(R.id.tv_userinfo_right)
    }

    fun setLeftValue(leftValue: String) {
        mTvLeft.text = leftValue
    }

    fun setRightValue(rightValue: String) {
        mTvRight.text = rightValue
    }
}
