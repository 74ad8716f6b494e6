/*
 * A FrameLayout title bar that implements TitleBarView and inflates a layout holding a back
 * button, a centred title and a right-hand title area and container. Every setter and getter
 * reaches its child view through findCachedViewById, which stores each findViewById result in a
 * map keyed by id. Visibility setters switch between VISIBLE and GONE, so hidden parts give up
 * their layout space. The title bar's own state is just the view cache plus whatever the inflated
 * children hold.
 */
package com.torrofen.spcar.app.module.widget.titlebar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.torrofen.spcar.app.R

import java.util.HashMap

import unnamed.LayoutClickAction
import unnamed.RightClickListener
import unnamed.TitleBarView
import unnamed.ViewIds
import unnamed.setOnSimpleClickListener
import unnamed.color
import unnamed.textColor

class CenterTitleBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), TitleBarView {

    init {
        // Passing true attaches the inflated children directly to this FrameLayout, which is what
        // lets findViewById find them.
        LayoutInflater.from(context).inflate(R.layout.layout_center_titlebar, this, true)
    }

    override fun getBackView(): ImageView =
        findCachedViewById(ViewIds.btn_Left) as ImageView

    override fun setBackImage(resId: Int) {
        (findCachedViewById(ViewIds.btn_Left) as ImageView).setImageResource(resId)
    }

    /**
     * The listener goes on the rl_head_left container rather than on the btn_Left image.
     */
    override fun setBackListener(backListener: () -> Unit) {
        (findCachedViewById(ViewIds.rl_head_left) as RelativeLayout).setOnSimpleClickListener(block = LayoutClickAction(backListener))
    }

    override fun setBackVisibility(visibility: Boolean) {
        val ivBack = findCachedViewById(ViewIds.btn_Left) as ImageView
        ivBack.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    /**
     * Old views are removed first, so the container holds only the latest custom view. A container
     * that was GONE is made visible, while one that is INVISIBLE stays as it is.
     */
    override fun setCenterCustomerRightView(customerRightView: View) {
        (findCachedViewById(ViewIds.fl_right_container) as FrameLayout).removeAllViews()
        (findCachedViewById(ViewIds.fl_right_container) as FrameLayout).addView(customerRightView)
        if ((findCachedViewById(ViewIds.fl_right_container) as FrameLayout).visibility == View.GONE) {
            (findCachedViewById(ViewIds.fl_right_container) as FrameLayout).visibility = View.VISIBLE
        }
    }

    /**
     * Setting the right title text also shows its wrapper. setCenterRightTitleVisibility can hide
     * it again.
     */
    override fun setCenterRightTitle(centerRightTitle: String) {
        (findCachedViewById(ViewIds.tv_head_right_title) as TextView).text = centerRightTitle
        (findCachedViewById(ViewIds.rl_head_right_title) as RelativeLayout).visibility = View.VISIBLE
    }

    /**
     * The value goes through context.color before it is applied, unlike
     * setTitleBarBackgroundColor, which hands its value straight to setBackgroundColor.
     */
    override fun setCenterRightTitleColor(centerRightTitleColor: Int) {
        (findCachedViewById(ViewIds.tv_head_right_title) as TextView).textColor(context.color(centerRightTitleColor))
    }

    override fun setCenterRightTitleVisibility(visible: Boolean) {
        (findCachedViewById(ViewIds.rl_head_right_title) as RelativeLayout).visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setCenterRightViewVisibility(visible: Boolean) {
        (findCachedViewById(ViewIds.fl_right_container) as FrameLayout).visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setCenterTitle(centerTitle: String) {
        (findCachedViewById(ViewIds.tv_center_title) as TextView).visibility = View.VISIBLE
        (findCachedViewById(ViewIds.tv_center_title) as TextView).text = centerTitle
    }

    override fun setCenterTitleColor(centerTitleColor: Int) {
        (findCachedViewById(ViewIds.tv_center_title) as TextView).textColor(context.color(centerTitleColor))
    }

    override fun setRightBottomVisibility(visible: Boolean) {
    }

    override fun setRightBottomTitle(rightBottomTitle: String) {
    }

    override fun setRightBottomTitleColor(rightBottomTitleColor: Int) {
    }

    override fun setRightHeadTitle(rightHeadTitle: String) {
    }

    override fun setRightHeadTitleColor(rightHeadTitleColor: Int) {
    }

    override fun setRightHeadVisibility(visible: Boolean) {
    }

    /**
     * The right click listener goes on the rl_head_right_title wrapper, the same view that
     * setCenterRightTitle shows.
     */
    override fun setRightListener(rightClickListener: () -> Unit) {
        (findCachedViewById(ViewIds.rl_head_right_title) as RelativeLayout).setOnClickListener(RightClickListener(rightClickListener))
    }

    override fun setTitleBarBackgroundColor(titlebarBackgroundColor: Int) {
        setBackgroundColor(titlebarBackgroundColor)
    }

    override fun setTitleBarVisibility(visible: Boolean) {
        // This hides or shows the whole bar, children included.
        visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setLeftTitle(leftTitle: String) {
    }

    override fun setLeftTitleColor(leftTitleColor: Int) {
    }

    override fun setLeftSubTitle(leftSubTitle: String) {
    }

    override fun setRightViewVisibility(visible: Boolean) {
    }

    override fun setCustomerRightView(customerRightView: View) {
    }

    override fun getLeftTitleView(): TextView? =
        null

    override fun getLeftSubTitleView(): TextView? =
        null

    override fun onDestroy() {

    }

    /**
     * On a cache miss the id goes to findViewById and the result is stored, even when it is null.
     * Because get returns null both for a missing key and for a stored null, an id that was not
     * found is looked up again on every call.
     */
    fun findCachedViewById(id: Int): View? {
        if (mViewCache == null) {
            mViewCache = HashMap()
        }
        var view: View? = mViewCache!![Integer.valueOf(id)]
        if (view == null) {
            view = findViewById(id)
            mViewCache!![Integer.valueOf(id)] = view
        }
        return view
    }

    /**
     * The initializer runs after the init block, because property initializers and init blocks run
     * in declaration order. Any cache built during init would be reset to null here.
     */
    private var mViewCache: HashMap<Int, View?>? = null
}
