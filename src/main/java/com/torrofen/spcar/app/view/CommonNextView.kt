/*
 * Shows a row made of a title text, a second text and an arrow image, styled from XML attributes.
 * The init block reads every attribute into the private fields first, and initView then inflates
 * the layout and copies those fields onto the child views, so the fields must be filled before
 * initView runs. After that, the public setters edit the child views directly and leave the fields
 * unchanged.
 */
package com.torrofen.spcar.app.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.torrofen.spcar.app.R
import unnamed.color

/**
 * 属性制定了标题及字体大小，右边显示的文字及字体大小以及图标
 */
class CommonNextView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : RelativeLayout(context, attrs, defStyle) {

    private var title: String? = null
    private var rightText: String? = null
    private var arrowIcon: Drawable? = null
    private var rightTextSize: Int = 0
    private var rightTextColor: Int = 0
    private var titleSize: Int = 0
    private var titleColor: Int = 0

    init {
        // The numeric indices below are positions within R.styleable.CommonNextView, and each
        // getter falls back to its second argument when that attribute is absent.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonNextView)
        if (typedArray != null) {
            title = typedArray.getString(5)
            rightText = typedArray.getString(2)
            // Sizes are kept in pixels; the defaults are 16sp and 14sp.
            titleSize = typedArray.getDimensionPixelSize(6, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, resources.displayMetrics).toInt())
            titleColor = typedArray.getColor(4, context.color(R.color.color_black))
            arrowIcon = typedArray.getDrawable(1)
            rightTextSize = typedArray.getDimensionPixelSize(3, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, resources.displayMetrics).toInt())
            rightTextColor = typedArray.getColor(0, context.color(R.color.color_80black))
            typedArray.recycle()
        }
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.view_common_next, this, true)
        findViewById<TextView>(R.id.tv_title)
                .apply {
                    // The size is applied in PX units because the field already holds pixels; with
                    // a scaledDensity of 2, the 16sp default was stored as 32 and is used here as
                    // 32 rather than being scaled again.
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize.toFloat())
                }
        findViewById<TextView>(R.id.tv_title).setTextColor(titleColor)
        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<TextView>(R.id.tv_right).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize.toFloat())
        }
        findViewById<TextView>(R.id.tv_right).setTextColor(rightTextColor)
        findViewById<TextView>(R.id.tv_right).text = rightText
        findViewById<ImageView>(R.id.iv_arrow).setImageDrawable(arrowIcon)
        // Without an arrow attribute, the fallback mipmap is set as the background rather than the
        // image, so the image itself stays empty.
        if (arrowIcon == null) findViewById<ImageView>(R.id.iv_arrow).background = context.getDrawable(R.mipmap.common_enter)
    }

    /**
     * Only the arrow's visibility changes; the drawable and background set in initView stay as
     * they were.
     */
    fun setEnableRightIcon(visable: Boolean) {
        if (visable) {
            findViewById<ImageView>(R.id.iv_arrow).visibility = GONE
        } else {
            findViewById<ImageView>(R.id.iv_arrow).visibility = VISIBLE
        }
    }


    fun setRightText(rightText: String) {
        findViewById<TextView>(R.id.tv_right).text = rightText
    }

    fun setTitle(title: String) {
        findViewById<TextView>(R.id.tv_title).text = title
    }
}
