/*
 * Draws a styled text button, with its fill, stroke, corners, text, text colour and weight held in
 * a Builder. mBuilder starts as an empty Builder, is replaced by the XML attributes in
 * parseAttributes, and is merged with caller values by setArrtibute. refreshContent then turns
 * mBuilder into a GradientDrawable and text styling on mTvContent. The colour fields hold colour
 * resource ids, which getColorCompat resolves, not colour values.
 */
package com.torrofen.spcar.app.view

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.torrofen.spcar.app.R
import unnamed.AppContext
import unnamed.ContentRefresher
import unnamed.dip2px
import unnamed.textColor

class DZLineButton @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : RelativeLayout(context, attrs, defStyle) {

    companion object {
        /**
         * Compared with contentBold in refreshContent; only the value 1 selects bold, so 0 and -1
         * both give normal weight.
         */
        val CONTENT_STYLE_NOMAL = 0
        val CONTENT_STYLE_BOLD = 1
    }
    /**
     * All styling lands on this inner TextView; the outer RelativeLayout itself gets no
     * background.
     */
    val mTvContent: TextView

    /**
     * This is initialised before the init block runs, so it already holds a Builder when attrs is
     * null and parseAttributes leaves it alone.
     */
    var mBuilder = Builder()
    init {
        parseAttributes(context, attrs)
        val view = LayoutInflater.from(context).inflate(R.layout.view_lint_button, this, false)
        mTvContent = view.findViewById(R.id.tvContent)
        // The runnable runs later on the UI thread, not during construction.
        view.post(ContentRefresher(this))
        addView(view)
    }

    class Builder {
        /**
         * For every field, 0 (or -1 for contentBold, or an empty content) means "not set":
         * createBackground skips unset colours, and applyBuilder ignores them when merging.
         */
        var bgColor: Int = 0
        var strokeColor: Int = 0
        var strokeWidth: Int = 0
        var cornerRadius: Int = 0
        /**
         * Four values in the order top-left, top-right, bottom-right, bottom-left; they are used
         * as given, while cornerRadius is passed through dip2px.
         */
        var corners: FloatArray? = null
        var content: String = ""
        var contentColor: Int = 0
        var contentBold: Int = -1

        fun setBgColor_2(bgColor: Int): Builder {
            this.bgColor = bgColor
            return this
        }

        fun setStrokeWidth_2(strokeWidth: Int): Builder {
            this.strokeWidth = strokeWidth
            return this
        }

        fun setStrokeColor_2(strokeColor: Int): Builder {
            this.strokeColor = strokeColor
            return this
        }

        fun setCornerRadius_2(cornerRadius: Int): Builder {
            this.cornerRadius = cornerRadius
            return this
        }

        fun setCorners_2(corners: FloatArray): Builder {
            this.corners = corners
            return this
        }

        fun setContentColor_2(contentColor: Int): Builder {
            this.contentColor = contentColor
            return this
        }

        fun setContent_2(content: String): Builder {
            this.content = content
            return this
        }

        fun setContentBold_2(contentBold: Int): Builder {
            this.contentBold = contentBold
            return this
        }
    }

    private fun createBackground(): GradientDrawable {
        val drawable = GradientDrawable()
        if (mBuilder.bgColor != 0) {
            drawable.setColor(getColorCompat(mBuilder.bgColor))
        }
        // A null array, or one holding only zeros, falls back to the single cornerRadius.
        val hasCutRadius = mBuilder.corners?.any { it != 0f } ?: false
        if (hasCutRadius) {
            mBuilder.corners?.apply {
                // GradientDrawable needs an x and y radius for each corner, so every value is
                // doubled; for example, [8,8,0,0] becomes [8,8,8,8,0,0,0,0], which rounds only the
                // top corners.
                drawable.cornerRadii = floatArrayOf(this[0], this[0], this[1], this[1], this[2], this[2], this[3], this[3])
            }
        } else {
            drawable.setCornerRadius(context.dip2px(mBuilder.cornerRadius.toFloat()))
        }
        // A stroke is drawn only when both colour and width are set, and the width is used as raw
        // pixels.
        if (mBuilder.strokeColor != 0 && mBuilder.strokeWidth != 0) {
            drawable.setStroke(mBuilder.strokeWidth, getColorCompat(mBuilder.strokeColor))
        }
        drawable.shape = GradientDrawable.RECTANGLE
        return drawable
    }

    fun refreshContent() {
        mTvContent.background = createBackground()
        // An empty content keeps whatever text the view already shows.
        if (!TextUtils.isEmpty(mBuilder.content))
            mTvContent.text = mBuilder.content
        mTvContent.setTypeface(Typeface.defaultFromStyle(if (mBuilder.contentBold == CONTENT_STYLE_BOLD)
            Typeface.BOLD
        else
            Typeface.NORMAL))
        if (mBuilder.contentColor != 0)
            mTvContent.textColor(getColorCompat(mBuilder.contentColor))
    }

    /**
     * Fields left at their unset values keep their current settings, so passing
     * Builder().setContent_2("OK") changes only the text. For the same reason, a field can't be
     * reset to 0 or empty this way.
     */
    fun setArrtibute(builder: Builder) {
        applyBuilder(builder)
        refreshContent()
    }

    private fun parseAttributes(context: Context, attrs: AttributeSet?) {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.DZCommonButton)
            // The indices are positions within R.styleable.DZCommonButton. When attrs exist, the
            // background colour defaults to white and the text colour to black; without attrs,
            // both stay 0 and are skipped.
            val bgColor = typedArray.getResourceId(0, R.color.color_white)
            val strokeColor = typedArray.getResourceId(7, 0)
            val strokeWidth = typedArray.getInt(8, 0)
            val content = typedArray.getString(3) ?: ""
            val contentColor = typedArray.getResourceId(5, R.color.color_black)
            val topLeft = typedArray.getFloat(9, 0f)
            val topRight = typedArray.getFloat(10, 0f)
            val bottomRight = typedArray.getFloat(2, 0f)
            val bottomLeft = typedArray.getFloat(1, 0f)
            val cornerRadius = typedArray.getInt(6, 0)
            val contentBold = typedArray.getInt(4, -1)
            // This array is never null once attributes are parsed, so all-zero corners route
            // createBackground to cornerRadius.
            val corners = floatArrayOf(topLeft, topRight, bottomRight, bottomLeft)
            mBuilder = Builder()
                    .setBgColor_2(bgColor)
                    .setStrokeColor_2(strokeColor)
                    .setStrokeWidth_2(strokeWidth)
                    .setContent_2(content)
                    .setContentColor_2(contentColor)
                    .setCorners_2(corners)
                    .setCornerRadius_2(cornerRadius)
                    .setContentBold_2(contentBold)
            typedArray.recycle()
        }
    }

    private fun applyBuilder(dstBuilder: Builder) {
        if (dstBuilder.bgColor != 0) {
            mBuilder.bgColor = dstBuilder.bgColor
        }
        if (dstBuilder.strokeColor != 0) {
            mBuilder.strokeColor = dstBuilder.strokeColor
        }
        if (dstBuilder.strokeWidth != 0) {
            mBuilder.strokeWidth = dstBuilder.strokeWidth
        }
        if (dstBuilder.cornerRadius != 0) {
            mBuilder.cornerRadius = dstBuilder.cornerRadius
        }
        if (dstBuilder.contentColor != 0) {
            mBuilder.contentColor = dstBuilder.contentColor
        }
        if (!TextUtils.isEmpty(dstBuilder.content)) {
            mBuilder.content = dstBuilder.content
        }
        if (dstBuilder.contentBold != -1) {
            mBuilder.contentBold = dstBuilder.contentBold
        }
        if (dstBuilder.corners != null) {
            mBuilder.corners = dstBuilder.corners
        }
    }


    /**
     * Resolves the resource id against the application context, not this view's context.
     */
    private fun getColorCompat(id: Int): Int {
        return ContextCompat.getColor(AppContext.applicationContext, id)
    }

}
