/*
 * Builds a shared frame for presenter-backed screens typed by P, with a title bar container, a
 * LinearLayout root for page content, and network and system error panels with retry buttons.
 * onCreate puts the shared layout in place through the parent's setContentView, looks up these
 * views and binds the default title bar. From then on, the setContentView overrides add the
 * subclass layout into mContainer. All header setters go through a single titleBar reference that
 * setCustomerTitleBar may replace with another TitleBarView.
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
import com.evtarix.base.driver.base.BaseDriverMVPActivity
import com.ixdevan.mvp.IPresenter
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.module.widget.titlebar.DefaultTitleBar
import unnamed.FinishActivityAction
import unnamed.CustomTitleBarBackAction
import unnamed.FinishActivityLambda
import unnamed.RefreshAction
import unnamed.StatusBarHelper
import unnamed.TitleBarRetryAction
import unnamed.TitleClickHandler
import unnamed.TitleBarView
import unnamed.setOnSimpleClickListener

/**
 * P is only handed on to BaseDriverMVPActivity; nothing in this class uses the presenter directly.
 */
abstract class BaseTitleBarMVPActivity<P : IPresenter> : BaseDriverMVPActivity<P>() {
    private var netErrorView: View? = null
    private var sysErrorView: View? = null
    /**
     * Null until onCreate, so header calls made before then are dropped.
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
        // Goes to the parent's setContentView because this class's override adds into mContainer,
        // which is not yet assigned and would throw UninitializedPropertyAccessException.
        super.setContentView(R.layout.activity_title_bar_base)
        mContainer = findViewById(R.id.root)
        flTitleBarContainer = findViewById(R.id.flTitleBarContainer)
        netErrorView = findViewById(R.id.include_net_error)
        sysErrorView = findViewById(R.id.include_sys_error)

        // The !! assumes both error includes exist in the shared layout; their retry buttons are
        // wired once, here.
        netErrorView!!.findViewById<TextView>(R.id.tv_net_again_load)
                .setOnSimpleClickListener(block = TitleBarRetryAction(this))
        sysErrorView!!.findViewById<TextView>(R.id.tv_sys_again_load)
                .setOnSimpleClickListener(block = TitleClickHandler(this))
    }

    open fun isTitleBarHidden(): Boolean = false
    private fun initTitleBar() {
        // title_bar in the shared layout has to be a DefaultTitleBar, otherwise the cast throws
        // during onCreate.
        titleBar = findViewById<View>(R.id.title_bar) as DefaultTitleBar
        titleBar?.setBackVisibility(true)
        titleBar?.setBackListener(FinishActivityAction(this))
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
        // The check happens before anything is modified, so a rejected view keeps the existing bar
        // and container as they were.
        if (view is TitleBarView)
            titleBar = view
        else
            throw IllegalArgumentException("传入的view 不是DZTitleBar")
        // A custom bar gets CustomTitleBarBackAction, not the FinishActivityAction that
        // initTitleBar gives the default bar. Anything set on the old bar is not copied to the new
        // one.
        titleBar?.setBackListener(CustomTitleBarBackAction(this))
        // Clearing first leaves exactly one child once the new view is added.
        flTitleBarContainer.removeAllViews()
        flTitleBarContainer.addView(view)
    }


    /**************************************************************************
     * 是否展示整体头布局
     */
    fun setEnableTitleBar(visiable: Boolean) {
        // GONE removes the container from layout entirely, and the bar's own visibility is updated
        // to match.
        flTitleBarContainer.visibility = if (visiable) View.VISIBLE else View.GONE
        titleBar?.setTitleBarVisibility(visiable)
    }

    /**
     * 左边标题
     *
     * @param title
     */
    fun setHeaderLeftTitle(title: String) {
        // Empty strings are ignored by TextUtils.isEmpty, so "" cannot blank out a title; each
        // text setter in this class has this guard.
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
            // setHeaderRightHeadTitle writes the same right listener, so the later of the two
            // calls decides what a click does.
            titleBar?.setRightListener(RefreshAction(this))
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
            titleBar?.setRightListener(FinishActivityLambda(this))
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
     * Default no-op hooks; this class itself never invokes onPageShown, onInitData or
     * onInitListener.
     */
    open fun onPageShown(){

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
        // Expects a colour value such as 0xFF000000.toInt() for opaque black; a colour resource id
        // passed here would be read as raw ARGB bits.
        mContainer.setBackgroundColor(bg)
    }

    open fun onInitData() {
    }

    open fun onInitListener() {
    }

    override fun setContentView(layoutResID: Int) {
        // Inflating without a parent discards the root's layout_* attributes, so the overload
        // below supplies match-parent params.
        val view = LayoutInflater.from(this).inflate(layoutResID, null)
        setContentView(view)
    }

    override fun setContentView(view: View) {
        view.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        // Calling this more than once stacks several children in mContainer instead of swapping
        // content.
        mContainer.addView(view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.setTranslucent(this, null)
        StatusBarHelper.setDarkMode(this)
        // Both init steps follow super.onCreate and the status bar setup. Until they return,
        // mContainer and titleBar are not available to subclass code.
        initView()
        initTitleBar()
    }


    /*****************************************************************************
     * 是否显示网络异常界面
     * @param isEnableError
     */
    fun setNetErrorEnable(isEnableError: Boolean) {
        // Each panel has its own switch, so both may be visible together; before onCreate the ?.
        // call does nothing.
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
        // Whichever bar setCustomerTitleBar installed last, or the default one, receives this call
        // after the parent's onDestroy.
        titleBar?.onDestroy()
    }

}
