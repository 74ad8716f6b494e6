/*
 * Makes a TextView fit each new text by shrinking it from the largest configured size. The min,
 * max and step sizes are read once at construction from the auto-size setup, in pixels. Every
 * setText turns auto-size off, sets the text size to the max, sets the text and then posts a
 * runnable. applyUniformAutoSizeOf turns uniform auto-size back on with the stored values.
 */
package com.torrofen.spcar.app.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat
import kotlin.math.max
import unnamed.AutoSizeTextViewRunnable

/**
 *      TextView根据内容和大小自动调整字体大小
 */
class AutoSizeTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : AppCompatTextView(context, attrs, defStyleAttr) {

    private var minTextSize = 0
    private var maxTextSize = 0
    private var granularity = 0

    init {
        readAutoSizeConfig()
    }

    private fun applyUniformAutoSize() {
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, minTextSize, maxTextSize,
                                                                    granularity, TypedValue.COMPLEX_UNIT_PX)
    }

    private fun readAutoSizeConfig() {
        minTextSize = TextViewCompat.getAutoSizeMinTextSize(this)
        maxTextSize = TextViewCompat.getAutoSizeMaxTextSize(this)
        // The step is raised to at least 1, because a zero or negative granularity cannot be
        // passed back to the uniform configuration.
        granularity = max(1, TextViewCompat.getAutoSizeStepGranularity(this))
    }

    /**
     * 这些尺寸都是px
     * 先关闭自动调整并把字号设为最大，设置文本后再重新开启统一的自动调整
     */
    override fun setText(text: CharSequence, type: TextView.BufferType) {
        // Auto-size is switched off first so that the explicit size on the next line is not
        // overridden. The fitting pass then starts from the largest size and only shrinks.
        resetAutoSizeType()
        setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize.toFloat()) //需要设置为最大
        super.setText(text, type)
        post(AutoSizeTextViewRunnable(this))
    }

    companion object {
        @JvmStatic
        fun applyUniformAutoSizeOf(tv: AutoSizeTextView){
            tv.applyUniformAutoSize()
        }
    }

    private fun resetAutoSizeType() {
        TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE)
    }
}
