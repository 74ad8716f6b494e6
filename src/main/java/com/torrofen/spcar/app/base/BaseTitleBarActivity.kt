/*
 * Gives each subclass screen a shared frame: a title bar container, a LinearLayout root that
 * receives the page's own content, and network and system error panels with retry buttons.
 * onCreate installs the shared layout through the parent's setContentView, then resolves these
 * views and binds the default title bar. After that, the setContentView overrides append the
 * subclass layout into mContainer. Every header setter forwards to one titleBar reference, which
 * setCustomerTitleBar can swap for another TitleBarView.
 */
package com.torrofen.spcar.app.base

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.evtarix.base.driver.base.BaseDriverActivity
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.module.widget.titlebar.DefaultTitleBar
import unnamed.ActivityFinisher
import unnamed.NetRetryAction
import unnamed.StatusBarHelper
import unnamed.SysRetryAction
import unnamed.TitleBarRefresher
import unnamed.TitleBarRefreshAction
import unnamed.TitleBarView
import unnamed.setOnSimpleClickListener

abstract class BaseTitleBarActivity : BaseDriverActivity() {

    private var  netErrorView: View?= null
    private var  sysErrorView: View?= null
    /**
     * Stays null until onCreate, so header setters called earlier do nothing.
     */
    private var titleBar: TitleBarView? = null

    lateinit var flTitleBarContainer: FrameLayout
    /**
     * 1.初始化   根布局
     * 2.设置Item 包裹其中
     *
     */
    lateinit var mContainer: LinearLayout
    var titleBarMaskView: View? = null

    private fun initView() {
        // Uses the parent's setContentView because this class's override would add into
        // mContainer, which is unassigned at this point and would throw
        // UninitializedPropertyAccessException.
        super.setContentView(R.layout.activity_title_bar_base)
        mContainer = findViewById(R.id.root)
        flTitleBarContainer = findViewById(R.id.flTitleBarContainer)
        netErrorView = findViewById(R.id.include_net_error)
        sysErrorView = findViewById(R.id.include_sys_error)

        // The !! requires the shared layout to contain both error includes; each retry button gets
        // its handler once, here.
        netErrorView!!.findViewById<TextView>(R.id.tv_net_again_load)
                .setOnSimpleClickListener(block = NetRetryAction(this))
        sysErrorView!!.findViewById<TextView>(R.id.tv_sys_again_load)
                .setOnSimpleClickListener(block = SysRetryAction(this))
    }

    open fun isTitleBarHidden(): Boolean = false
    private fun initTitleBar() {
        // The layout's title_bar must be a DefaultTitleBar, or this cast throws and onCreate
        // fails.
        titleBar = findViewById<View>(R.id.title_bar) as DefaultTitleBar
        titleBar?.setBackVisibility(true)
        titleBar?.setBackListener(ActivityFinisher(this))
    }


    /**
     * 获取TitleBar 容器视图
     */
    fun getTitleBarContainer(): FrameLayout {
        return flTitleBarContainer
    }


    /****************************************************
     * 自定义View头部
     * @param view
     */
    fun setCustomerTitleBar(view: View) {
        // The type check runs before any field or child changes, so a rejected view leaves the
        // current bar in place.
        if (view is TitleBarView)
            titleBar = view
        else
            throw IllegalArgumentException("传入的view 不是DZTitleBar")
        // The new view never went through initTitleBar, so it needs its own back listener here.
        // Texts, colours and visibilities already applied to the old bar are not carried over.
        titleBar?.setBackListener(ActivityFinisher(this))
        flTitleBarContainer.removeAllViews()
        flTitleBarContainer.addView(view)
    }


    /**************************************************************************
     * 是否展示整体头布局
     */
    fun setEnableTitleBar(visiable: Boolean) {
        // GONE rather than INVISIBLE, so a hidden bar gives up its space; the bar view's own
        // visibility is kept in step.
        flTitleBarContainer.visibility = if (visiable) View.VISIBLE else View.GONE
        titleBar?.setTitleBarVisibility(visiable)
    }

    /**
     * 左边标题
     *
     * @param title
     */
    fun setHeaderLeftTitle(title: String) {
        // TextUtils.isEmpty skips "", so an empty string cannot clear text already shown; every
        // text setter below uses the same guard.
        if (!TextUtils.isEmpty(title)) {
            titleBar?.setLeftTitle(title)
        }
    }

    /**
     * 左边副标题
     *
     * @param subTitle
     */
    fun setHeaderLeftSubTitle(subTitle: String) {
        if (!TextUtils.isEmpty(subTitle)) {
            titleBar?.setLeftSubTitle(subTitle)
        }
    }

    /**
     * 左边图片
     *
     * @param content
     */
    fun setHeaderLeftIcon(content: Int) {
        titleBar?.setBackImage(content)
    }

    /**
     * 中间标题
     *
     * @param centerTitle
     */
    fun setHeaderCenterTitle(centerTitle: String) {
        if (!TextUtils.isEmpty(centerTitle)) {
            titleBar?.setCenterTitle(centerTitle)
        }
    }

    /***
     * 中部右边的标题
     * @param centerRightTitle
     */
    fun setHeaderCenterRightTitle(centerRightTitle: String) {
        if (!TextUtils.isEmpty(centerRightTitle)) {
            titleBar?.setCenterRightTitle(centerRightTitle)
            // This and setHeaderRightHeadTitle share one right listener, so whichever runs last
            // decides the click. A new TitleBarRefresher is created each time this setter runs.
            titleBar?.setRightListener(TitleBarRefresher(this)::create)
        }
    }

    fun setHeaderEnableRightHeadTitle(enable: Boolean) {
        titleBar?.setRightHeadVisibility(enable)
    }


    /**************************************************************************
     * 标题栏右边主题标题
     * @param rightHeadTitle
     */
    fun setHeaderRightHeadTitle(rightHeadTitle: String) {
        if (!TextUtils.isEmpty(rightHeadTitle)) {
            titleBar?.setRightHeadTitle(rightHeadTitle)
            titleBar?.setRightListener(TitleBarRefreshAction(this))
        }
    }


    /**************************************************************************
     * 是否启用标题栏右边副标题
     *
     */
    fun setHeaderEnableRightBottomTitle(visiable: Boolean) {
        titleBar?.setRightBottomVisibility(visiable)
    }

    /**************************************************************************
     *标题栏右边副标题
     *
     * @param rightBottomTitle
     */
    fun setHeaderRightBottomTitle(rightBottomTitle: String) {
        if (!TextUtils.isEmpty(rightBottomTitle)) {
            titleBar?.setRightBottomTitle(rightBottomTitle)
        }
    }

    /**************************************************************************
     * 标题栏右侧view
     */
    fun setHeaderEnableRightView(visiable: Boolean) {
        titleBar?.setRightViewVisibility(visiable)
    }

    /**************************************************************************
     * 标题栏中 名称颜色
     */
    fun setHeaderCenterRightTitleColor(color: Int) {

        titleBar?.setCenterRightTitleColor(color)
    }

    /**************************************************************************
     * 标题栏右边主标题颜色
     */
    fun setHeaderRightHeadTitleColor(color: Int) {

        titleBar?.setRightHeadTitleColor(color)
    }

    /**************************************************************************
     * 标题栏左边 名称颜色
     */
    fun setLeftTitleColor(color: Int) {

        titleBar?.setLeftTitleColor(color)
    }


    /**************************************************************************
     * 标题栏中部的文字颜色
     */
    fun setHeaderCenterTitleColor(color: Int) {
        titleBar?.setCenterTitleColor(color)
    }

    /**
     * 标题栏右边副标题颜色
     * @param color
     */
    fun setHeaderRightBottomTitleColor(color: Int) {

        titleBar?.setRightBottomTitleColor(color)
    }


    fun setEnableBackBtn(isVisiable: Boolean) {
        titleBar?.setBackVisibility(isVisiable)
    }


    /**
     * 标题栏中部右边的主标题
     * @param centerRightTitle
     */
    fun setCenterEnableRightTitle(centerRightTitle: Boolean) {
        titleBar?.setCenterRightTitleVisibility(centerRightTitle)
    }

    /**
     * 标题栏中部右侧view
     * @param centerRightView
     */
    fun setCenterEnableRightView(centerRightView: Boolean) {
        titleBar?.setCenterRightViewVisibility(centerRightView)
    }

    /**
     * Empty hooks for subclasses; this class never calls onPageShown, onInitData or onInitListener
     * itself.
     */
    open fun onPageShown() {

    }


    /****************************************************************
     * 设置 根部局的背景
     * @param drawable
     */
    fun setRootViewBackground(drawable: Drawable) {
        mContainer.background = drawable
    }


    /**
     * 设置 根部局的背景
     * @param bg
     */
    fun setRootViewBackground(bg: Int) {
        // Takes a colour value, not a resource id: 0xFFFFFFFF.toInt() paints opaque white, while a
        // colour resource id would be read as raw ARGB bits.
        mContainer.setBackgroundColor(bg)
    }

    open fun onInitData() {
    }

    open fun onInitListener() {
    }

    override fun setContentView(layoutResID: Int) {
        // A null parent drops the layout_* attributes of the inflated root, which is why the
        // overload below assigns match-parent params.
        val view = LayoutInflater.from(this).inflate(layoutResID, null)
        setContentView(view)
    }

    override fun setContentView(view: View) {
        view.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        // Each call appends another child rather than replacing earlier content.
        mContainer.addView(view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.setTranslucent(this, null)
        StatusBarHelper.setDarkMode(this)
        // initView and initTitleBar run after super.onCreate and the status bar setup. Only once
        // they return do mContainer and titleBar exist, so subclasses call setContentView or
        // header setters after super.onCreate.
        initView()
        initTitleBar()
    }


    /*****************************************************************************
     * 是否显示网络异常界面
     * @param isEnableError
     */
    fun setNetErrorEnable(isEnableError: Boolean) {
        // The two panels toggle independently, so both can show at once; before onCreate the ?.
        // call leaves this with nothing to do.
        netErrorView?.visibility =  if (isEnableError) View.VISIBLE else View.GONE
    }

    /*****************************************************************************
     * 是否显示系统异常界面
     */
    fun setSysErrorEnable(isEnableError: Boolean) {
        sysErrorView?.visibility =  if (isEnableError) View.VISIBLE else View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases whichever bar setCustomerTitleBar last installed, or the default one, after the
        // parent's onDestroy.
        titleBar?.onDestroy()
    }

}
