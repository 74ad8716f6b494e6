/*
 * A tip overlay with a button that runs a caller-set open-auto-grab callback, and that hides
 * itself on a timer. Showing it posts a task that calls setEnableShow(false) after 10 seconds.
 * Hiding sets it GONE, then posts a second task 100 ms later that sets GONE again and runs the
 * hide callback. Both tasks run on one lazily created Handler, and releaseHandler removes all
 * pending tasks, so the hide callback does not fire after release.
 */
package com.torrofen.spcar.app.module.home.view

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.torrofen.spcar.app.R
import kotlinx.android.synthetic.main.view_auto_grab_tip.view.*
import unnamed.setOnSimpleClickListener

class AutoGrabTipView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, styleAttr: Int = 0) : FrameLayout(context, attrs, styleAttr) {

    var onClickOpenAutoGrabListenr: (()->Unit)? = null
    var onViewHideListenr: (()->Unit)? = null
    /**
     * Created on the first setEnableShow call; until then it is null and releaseHandler does
     * nothing.
     */
    private var handler: Handler? = null

    init {
        initView(context,attrs,styleAttr)
    }

    private fun initView(context: Context, attrs: AttributeSet?, styleAttr: Int) {

        LayoutInflater.from(context).inflate(R.layout.view_auto_grab_tip,this,true)
        bindButtonClick()
    }

    private fun bindButtonClick() {

        btn_open_auto_grab.setOnSimpleClickListener {
            onClickOpenAutoGrabListenr?.let { it() }
        }
    }

    fun setOpenAutoGrabListener(listenr:()->Unit) {
        onClickOpenAutoGrabListenr = listenr
    }

    fun setViewHideListener(listenr:()->Unit) {
        onViewHideListenr = listenr
    }


    fun isVisibleState():Boolean {
        return visibility == View.VISIBLE
    }

    fun setEnableShow(enable:Boolean) {
        visibility = if (enable){View.VISIBLE} else {View.GONE}

        if (handler == null) {
            handler = Handler()
        }

        if (enable) {
            // Shown at t=0, the view is hidden through setEnableShow(false) at 10 s, and the hide
            // callback runs at about 10.1 s.
            handler?.postDelayed(AutoGrabTipHideTask(this), 10000)
        } else {
            handler?.postDelayed(TipHideRunnable(this),100)
        }
    }


    fun releaseHandler() {

        val currentHandler = handler
        currentHandler?.removeCallbacksAndMessages(null)
    }

    //提示自动显示隐藏控制类
    class AutoGrabTipHideTask(private val target:AutoGrabTipView):Runnable {

        override fun run() {
            val autoGrabTipView = target
            autoGrabTipView.setEnableShow(false)
        }

    }

    class TipHideRunnable(private val target:AutoGrabTipView):Runnable {

        override fun run() {
            target.visibility = View.GONE
            target.onViewHideListenr?.let { it() }
        }
    }
}
