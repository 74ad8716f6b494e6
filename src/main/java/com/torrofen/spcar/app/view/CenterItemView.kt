/*
 * A row with an optional left icon, left text and right text, configurable from XML or through its
 * setters. At construction the layout is inflated and the styled attributes are copied into a
 * Builder. The Builder is applied in onFinishInflate, after the view's XML inflation has finished.
 * An empty or null text hides its TextView rather than showing it blank, and a setter makes it
 * visible again.
 */
package com.torrofen.spcar.app.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.R.styleable as Styleable
import unnamed.ViewIds

/**
 *      由左侧图标、左侧文字和右侧文字组成的 item
 */
class CenterItemView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {

    var mItemView: View
    lateinit var mIvLeftIcon: ImageView
    lateinit var mTvLeftText: TextView
    lateinit var mTvRightTex: TextView

    /**
     * Stays null when the view is created without attributes, so onFinishInflate then changes
     * nothing.
     */
    var mBuild: Builder? = null

    init {
        mItemView = LayoutInflater.from(context).inflate(R.layout.view_center_item, this,true)
        mIvLeftIcon = mItemView.findViewById(R.id.ivLeft)
        mTvLeftText = mItemView.findViewById(R.id.tvLeftText)
        mTvRightTex = mItemView.findViewById(R.id.tvRightText)
        initAttributes(context, attrs)
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        if (attrs == null) return
        val typedArray = context.obtainStyledAttributes(attrs, Styleable.DZCenterItemView)
        // The indices 0, 1 and 2 depend on the order of the attributes in the DZCenterItemView
        // styleable, so reordering them there changes what is read here.
        val leftIcon = typedArray.getResourceId(0, 0)
        val leftText = typedArray.getString(1)
        val rightText = typedArray.getString(2)
        mBuild = Builder().apply {
            this.leftIcon = leftIcon
            this.leftText = leftText
            this.rightText = rightText
        }
        typedArray.recycle()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        mBuild?.let {
            // An icon id of 0 means none was given, so the image from the layout is kept.
            if (it.leftIcon != 0) setLeftIcon(it.leftIcon)
            setLeftText(it.leftText)
            setRightText(it.rightText)
        }
    }

    fun setLeftIcon(icon:Int){
        mIvLeftIcon.setImageResource(icon)
    }

    fun setLeftText(leftText: String?){
        // Hides the view for null as well as "", so that no empty gap is left in the row.
        if (TextUtils.isEmpty(leftText)){
            mTvLeftText.visibility = View.GONE
        }else{
            mTvLeftText.visibility = View.VISIBLE
            mTvLeftText.text = leftText
        }
    }

    fun setRightText(rightText: String?){
        if (TextUtils.isEmpty(rightText)){
            mTvRightTex.visibility = View.GONE
        }else{
            mTvRightTex.visibility = View.VISIBLE
            mTvRightTex.text = rightText
        }
    }

    /**
     * Looks the point up by id on each call, so the layout must contain ViewIds.ivLeftPoint.
     */
    fun setLeftPointVisible(visible: Boolean) {
        findViewById<ImageView>(ViewIds.ivLeftPoint).apply {
            visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    /**
     * Carries the XML values from initAttributes to onFinishInflate. showPoint is not read
     * anywhere in this class.
     */
    class Builder{
        var leftIcon = 0
        var leftText: String? = null
        var rightText: String? = null
        var showPoint = false
    }
}
