/*
 * Builds a button from CustomButton attributes in two steps. readAttributes copies offsets,
 * resource ids, text settings and the enabled flag into fields, then setupViews inflates
 * layout_shadow_button into this view and applies them to mBtnContainer and mBtn. An enabled and a
 * disabled resource pair are kept: setupViews picks one by btnEnable and setEnabled switches
 * between them later. The other setters change the views without updating the fields.
 */
package com.evtarix.base.driver.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import kotlinx.android.synthetic.main.layout_shadow_button.view.*
import com.torrofen.spcar.app.R.dimen as DimenIds
import com.torrofen.spcar.app.R.drawable as DrawableIds
import com.torrofen.spcar.app.R.layout as LayoutIds
import unnamed.ShadowButtonClickProxy
import com.torrofen.spcar.app.R.styleable as StyleableIds
import unnamed.dip2px

/**
 * Button wrapped in a shadow container. Every constructor reads the attributes (their defaults
 * when there are none) and inflates the layout.
 */
class ShadowButton: CustomButton {
    private var deltaTop: Int = 0
    private var deltaBottom: Int = 0
    private var deltaLeft: Int = 0
    private var deltaRight: Int = 0

    /**
     * Enabled-state resource ids; a 0 makes setupViews skip that step.
     */
    private var shadowImgRes: Int = 0
    private var btnBackgroundRes: Int = 0
    private var btnHeight: Int = 0
    private var btnText: String? = null
    private var btnTextColor: Int = 0
    /**
     * A dimension resource id, not a size; setupViews resolves it to pixels.
     */
    private var btnTextSize: Int = 0
    private var btnTextIsBold: Boolean = true
    /**
     * Its false initializer is always overwritten by readAttributes, whose default is true.
     */
    private var btnEnable: Boolean = false

    private var btnNegativeBackgroundRes: Int = 0
    private var negativeShadowRes: Int = 0

    constructor(context: Context): super(context) {
        readAttributes(context, null)
        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        readAttributes(context, attrs)
        setupViews()
    }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        readAttributes(context, attrs)
        setupViews()
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        // attrs is null for the one-argument constructor, so any value not supplied elsewhere
        // falls back to the default passed below.
        val array = context.obtainStyledAttributes(attrs, StyleableIds.CustomButton)

        deltaTop = array.getDimensionPixelOffset(StyleableIds.CustomButton_deltaTop, resources.getDimension(DimenIds.dp_6).toInt())
        deltaBottom = array.getDimensionPixelOffset(StyleableIds.CustomButton_deltaBottom, resources.getDimension(DimenIds.dp_14).toInt())
        deltaLeft = array.getDimensionPixelOffset(StyleableIds.CustomButton_deltaLeft, resources.getDimension(DimenIds.dp_12).toInt())
        deltaRight = array.getDimensionPixelOffset(StyleableIds.CustomButton_deltaRight, resources.getDimension(DimenIds.dp_12).toInt())

        shadowImgRes = array.getResourceId(StyleableIds.CustomButton_shadowImg, DrawableIds.shadow_big_blue)
        btnBackgroundRes = array.getResourceId(StyleableIds.CustomButton_btnBackground, DrawableIds.btn_ripple)
        // A supplied height is rounded by getDimensionPixelSize, but the default is truncated by
        // toInt(): 16.5 px gives 17 from XML and 16 from the default.
        btnHeight = array.getDimensionPixelSize(StyleableIds.CustomButton_btnHeight, resources.getDimension(DimenIds.dp_48).toInt())
        btnNegativeBackgroundRes = array.getResourceId(StyleableIds.CustomButton_btnNegativeBackground, DrawableIds.bg_button_gray)
        negativeShadowRes = array.getResourceId(StyleableIds.CustomButton_negativeShadow, DrawableIds.shadow_big_gray)
        btnText = array.getString(StyleableIds.CustomButton_btnText)

        btnTextColor = array.getColor(StyleableIds.CustomButton_btnTextColor, Color.WHITE)
        btnTextSize = array.getResourceId(StyleableIds.CustomButton_btnTextSize, DimenIds.text_18sp)
        btnTextIsBold = array.getBoolean(StyleableIds.CustomButton_btnTextIsBold, true)

        btnEnable = array.getBoolean(StyleableIds.CustomButton_btnEnable, true)

        array.recycle()
    }

    private fun setupViews() {
        // Passing this as root attaches the inflated views here, which mBtnContainer and mBtn
        // need. This must follow readAttributes, since everything below reads the stored fields.
        View.inflate(context, LayoutIds.layout_shadow_button, this)

        if (btnEnable) {
            if (shadowImgRes != 0) {
                mBtnContainer.setBackgroundResource(shadowImgRes)
                mBtnContainer.setPadding(deltaLeft, deltaTop, deltaLeft, deltaBottom)
            }
            if (btnBackgroundRes != 0) {
                mBtn.setBackgroundResource(btnBackgroundRes)
            }
        } else {
            if (negativeShadowRes != 0) {
                mBtnContainer.setBackgroundResource(negativeShadowRes)
                mBtnContainer.setPadding(deltaLeft, deltaTop, deltaLeft, deltaBottom)
            }
            if (btnNegativeBackgroundRes != 0) {
                mBtn.setBackgroundResource(btnNegativeBackgroundRes)
            }
        }

        mBtn.isEnabled = btnEnable
        mBtn.height = btnHeight
        mBtn.text = btnText
        mBtn.typeface = if (btnTextIsBold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        mBtn.setTextColor(btnTextColor)
        // btnTextSize has already been resolved to pixels, so the unit is PX to keep it from being
        // scaled a second time.
        mBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(btnTextSize))
    }

    /**
     * The listener goes on the inner mBtn, wrapped in ShadowButtonClickProxy, not on this
     * layout.
     */
    override fun setOnClickListener(l: OnClickListener) {
        mBtn.setOnClickListener(ShadowButtonClickProxy(this, l))
    }

    fun getText(): String {
        return mBtn.text.toString()
    }

    override fun setEnabled(enabled: Boolean) {
        // super.setEnabled does not reach children, so the inner button is enabled separately.
        super.setEnabled(enabled)
        mBtn.isEnabled = enabled
        // Reapplies the attribute pairs, replacing any background set through setShadowImg or
        // setBtnBackground. Unlike setupViews, a 0 id is passed on here, which clears that
        // background.
        if (enabled){
            setShadowImg(shadowImgRes)
            setBtnBackground(btnBackgroundRes)
        } else{
            setShadowImg(negativeShadowRes)
            setBtnBackground(btnNegativeBackgroundRes)
        }
    }

    fun setShadowImg(res: Int){
        mBtnContainer?.setBackgroundResource(res)
        mBtnContainer?.setPadding(deltaLeft, deltaTop, deltaLeft, deltaBottom)
    }

    fun setBtnBackground(res: Int){
        mBtn.setBackgroundResource(res)
    }

    fun setBtnText(text: String){
        mBtn.text = text
    }

    fun setBtnTextColor(color: Int){
        mBtn.setTextColor(color)
    }

    fun setBtnTextSize(size: Float){
        // textSize takes sp, TextView's default unit, unlike the pixel size set in setupViews.
        mBtn.textSize = size
    }

    fun setBtnHeight(height: Float){
        mBtn.layoutParams.run {
            this.height = this@ShadowButton.dip2px(height)
            // Assigning the params back requests a new layout; changing height on the existing
            // object alone would not.
            mBtn.layoutParams = this
        }
    }
}
