/*
 * Android title bar view that inflates its layout into itself once and then serves every
 * TitleBarView call by looking up a child view by id and changing its text, color, visibility,
 * layout params, content or click handler. It keeps no fields, so all state lives in the inflated
 * child views. The left title and subtitle setters write to one shared TextView, so whichever runs
 * last decides its text and size. setCenterTitle, setCenterRightTitle and
 * setCenterCustomerRightView replace layout params. The plain right-side setters keep whatever
 * params are already in place, so calling order decides the final layout.
 */
package com.torrofen.spcar.app.module.widget.titlebar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

import com.torrofen.spcar.app.R

import unnamed.TitleBarView
import unnamed.ViewIds
import unnamed.setOnSimpleClickListener
import unnamed.color
import unnamed.dip2px
import unnamed.textColor

/**
 * TitleBar
 */
class DefaultTitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null , defStyleAttr: Int = 0):
        FrameLayout(context,attrs,defStyleAttr),TitleBarView {

    init {
        // attachToRoot is true, so the layout's children become direct descendants of this
        // FrameLayout. Every findViewById call below depends on this having run first.
        LayoutInflater.from(context).inflate(R.layout.layout_defualt_titlebar,this,true)
    }

    override fun getLeftTitleView() = findViewById<TextView>(ViewIds.tv_left_title)
    /**
     * Returns the same tv_left_title view as getLeftTitleView.
     */
    override fun getLeftSubTitleView()= findViewById<TextView>(ViewIds.tv_left_title)

    override fun getBackView() =findViewById<ImageView>(ViewIds.btn_Left)

    /**
     * Left empty: the class holds nothing of its own to release.
     */
    override fun onDestroy() {

    }

    /**
     * 设置TitleBar背景色
     */
    override fun setTitleBarBackgroundColor(color: Int) {
        // Takes a resolved color int, unlike the @ColorRes setters, which resolve the id through
        // context.color first.
        setBackgroundColor(color)
    }

    /**
     * 设置TitleBar的可见性
     */
    override fun setTitleBarVisibility(visibility: Boolean) {
        // GONE rather than INVISIBLE, so a hidden bar also takes no layout space.
        this.visibility = if(visibility) View.VISIBLE else View.GONE
    }

    /**
     * 设置TitleBar中间标题内容
     */
    override fun setCenterTitle(centerTitle: String) {

        // Fixes the left group at dip2px(41f) square (truncated by toInt), centered vertically,
        // with a dip2px(17f) left margin. This overrides whatever size the layout XML gave it.
        var layoutParams = RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
        layoutParams.width = context.dip2px(41f).toInt()
        layoutParams.height = context.dip2px(41f).toInt()
        layoutParams.leftMargin = context.dip2px(17f).toInt()

         // The back button gets its own fresh wrap_content params centered vertically in the
         // group, replacing its XML params. A separate object is used because one LayoutParams
         // instance is not shared between two views.
         var layoutParams1 = RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
         layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL)
         findViewById<RelativeLayout>(ViewIds.rl_head_left).layoutParams = layoutParams
        findViewById<ImageView>(ViewIds.btn_Left).layoutParams = layoutParams1
        // Setting the center title is also what makes it visible; no other method here shows it.
        findViewById<TextView>(ViewIds.tv_center_title).text = centerTitle
        findViewById<TextView>(ViewIds.tv_center_title).visibility = View.VISIBLE
    }

    override fun setCenterTitleColor(@ColorRes color: Int) {
        // The argument is a color resource id; context.color turns it into a color before it is
        // applied.
        findViewById<TextView>(ViewIds.tv_center_title).textColor(context.color(color))
    }

    /**
     * 设置TitleBar左边标题内容
     */
    override fun setLeftTitle(leftTitle: String) {
        findViewById<TextView>(ViewIds.tv_left_title).text = leftTitle
        // TextView.setTextSize(float) reads the value as sp, so the title is 30sp.
        findViewById<TextView>(ViewIds.tv_left_title).textSize = 30f
        // Both the wrapping group and the TextView are made visible, because either one being
        // hidden would keep the title off screen.
        findViewById<RelativeLayout>(ViewIds.rl_left_right_title).visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.tv_left_title).visibility = View.VISIBLE
    }

    /**
     * 设置TitleBar左边标题内容
     */
    override fun setLeftSubTitle(leftSubTitle: String) {
        // Writes into the same tv_left_title as setLeftTitle, overwriting its text and setting
        // 28sp.
        findViewById<TextView>(ViewIds.tv_left_title).text = leftSubTitle
        findViewById<TextView>(ViewIds.tv_left_title).textSize = 28f
         findViewById<RelativeLayout>(ViewIds.rl_left_right_title).visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.tv_left_title).visibility = View.VISIBLE
    }

    override fun setLeftTitleColor(@ColorRes color: Int) {
        findViewById<TextView>(ViewIds.tv_left_title).textColor(context.color(color))
    }

    /**
     * 设置右侧View可见性
     */
    override fun setRightViewVisibility(visibility: Boolean) {
        // Toggles the same fl_right_container as setCenterRightViewVisibility, so the two calls
        // act as one.
        findViewById<FrameLayout>(ViewIds.fl_right_container).visibility = if(visibility) View.VISIBLE else View.GONE
    }

    override fun setCenterRightTitle(centerRightTitle: String) {

        // Pins the right title group to the parent's right edge, centered vertically, with a
        // dip2px(16f) margin. The TextView inside is centered in that group.
        val layoutParams = RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
        layoutParams.rightMargin = context.dip2px(16f).toInt()

        val childLayoutParams = RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        childLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)

        findViewById<TextView>(ViewIds.tv_head_right_title).layoutParams = childLayoutParams
        findViewById<RelativeLayout>(ViewIds.rl_head_right_title).layoutParams = layoutParams
        findViewById<TextView>(ViewIds.tv_head_right_title).text = centerRightTitle
        findViewById<RelativeLayout>(ViewIds.rl_head_right_title).visibility = View.VISIBLE
    }

    /**
     * 设置CenterRightTitle可见性
     */
    override fun setCenterRightTitleVisibility(visibility: Boolean) {
        // Hides the whole group, both the text and the click area set by setRightListener.
        findViewById<RelativeLayout>(ViewIds.rl_head_right_title).visibility = if(visibility) View.VISIBLE else View.GONE
    }

    /**
     * 设置CenterRightTitle颜色
     */
    override fun setCenterRightTitleColor(@ColorRes color: Int) {
        findViewById<TextView>(ViewIds.tv_head_right_title).textColor(context.color(color))
    }
    /**
     *  设置CenterRightView可见性
     */
    override fun setCenterRightViewVisibility(visibility: Boolean) {
        findViewById<FrameLayout>(ViewIds.fl_right_container).visibility = if(visibility) View.VISIBLE else View.GONE
    }

    /**
     * 设置CenterRightView
     * ！！！ 高度必须是wrap_content 或者是定高，否则View不居中
     */
    override fun setCenterCustomerRightView(view: View) {
        // Same pinning as setCenterRightTitle, but with a dip2px(17f) right margin.
        val layoutParams = RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
        layoutParams.rightMargin = context.dip2px(17f).toInt()
        findViewById<FrameLayout>(ViewIds.fl_right_container).layoutParams = layoutParams
        // Clearing first keeps at most one custom view in the container. The passed view must not
        // already have a parent, or addView throws IllegalStateException.
        findViewById<FrameLayout>(ViewIds.fl_right_container).removeAllViews()
        findViewById<FrameLayout>(ViewIds.fl_right_container).addView(view)
        // Only GONE is switched to VISIBLE; a container left INVISIBLE stays invisible.
        if(findViewById<FrameLayout>(ViewIds.fl_right_container).visibility == View.GONE)
            findViewById<FrameLayout>(ViewIds.fl_right_container).visibility = View.VISIBLE
    }

    /**
     * Unlike setCenterRightTitle, this keeps the group's current layout params.
     */
    override fun setRightHeadTitle(rightTitle: String) {
        findViewById<TextView>(ViewIds.tv_head_right_title).text = rightTitle
        findViewById<RelativeLayout>(ViewIds.rl_head_right_title).visibility = View.VISIBLE
    }

    override fun setRightHeadTitleColor(@ColorRes color: Int) {
        findViewById<TextView>(ViewIds.tv_head_right_title).textColor(context.color(color))
    }
    
    /**
     * 设置RightTitle可见性
     */
    override fun setRightHeadVisibility(visibility: Boolean) {
        // Hides only the TextView. The rl_head_right_title group stays visible and keeps any
        // listener.
        findViewById<TextView>(ViewIds.tv_head_right_title).visibility = if(visibility) View.VISIBLE else View.GONE
    }

    override fun setRightBottomTitle(rightTitle: String) {
        findViewById<TextView>(ViewIds.tv_bottom_right_title).text = rightTitle
        findViewById<TextView>(ViewIds.tv_bottom_right_title).visibility = View.VISIBLE
    }

    override fun setRightBottomTitleColor(@ColorRes color: Int) {
        findViewById<TextView>(ViewIds.tv_bottom_right_title).textColor(context.color(color))
    }

    /**
     * 设置RightBottomTitle可见性
     */
    override fun setRightBottomVisibility(visibility: Boolean) {
        // GONE, so the bottom right title also gives up its space.
        findViewById<TextView>(ViewIds.tv_bottom_right_title).visibility = if(visibility) View.VISIBLE else View.GONE
    }

    /**
     * 设置TitleBar右边自定义View
     */
    override fun setCustomerRightView(view: View) {
        // Replaces the content but, unlike setCenterCustomerRightView, keeps the container's
        // current layout params.
        findViewById<FrameLayout>(ViewIds.fl_right_container).removeAllViews()
        findViewById<FrameLayout>(ViewIds.fl_right_container).addView(view)
        if(findViewById<FrameLayout>(ViewIds.fl_right_container).visibility == View.GONE)
            findViewById<FrameLayout>(ViewIds.fl_right_container).visibility = View.VISIBLE
    }

    /**
     * 设置TitleBar右边Title的 OnClickListener
     */
    override fun setRightListener(rightClickListener:()->Unit) {
            // The listener is on the rl_head_right_title group rather than its TextView, so the
            // whole group area responds to clicks.
            findViewById<RelativeLayout>(ViewIds.rl_head_right_title).setOnSimpleClickListener { rightClickListener() }
    }

    /**
     * 设置TitleBar返回键是否可见
     */
    override fun setBackVisibility(visibility: Boolean) {
        // Hides only the ImageView; the rl_head_left group still holds any back listener.
        findViewById<ImageView>(ViewIds.btn_Left).visibility = if(visibility) View.VISIBLE else View.GONE
    }

    /**
     * 设置TitleBar返回键图片
     */
    override fun setBackImage(@DrawableRes imageRes:Int) {
        findViewById<ImageView>(ViewIds.btn_Left).setImageResource(imageRes)
    }

    override fun setBackListener(backListener:()->Unit){
        // Attached to the rl_head_left group, whose size setCenterTitle resets, so the tap area
        // follows that group's params.
        findViewById<RelativeLayout>(ViewIds.rl_head_left).setOnSimpleClickListener { backListener() }
    }
}
