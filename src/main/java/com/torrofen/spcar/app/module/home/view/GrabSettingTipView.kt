/*
 * A tip overlay that hides itself 5 seconds after being shown, through a task posted on a lazily
 * created Handler. Unlike the auto-grab tip, hiding runs the hide callback at once rather than
 * after a delay. releaseHandler cancels any pending hide.
 */
package com.torrofen.spcar.app.module.home.view

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.torrofen.spcar.app.R

class GrabSettingTipView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, styleAttr: Int = 0) : FrameLayout(context, attrs, styleAttr) {

    var onViewHideListenr: (()->Unit)? = null
    private var handler: Handler? = null

    init {
        initView(context,attrs,styleAttr)
    }

    private fun initView(context: Context, attrs: AttributeSet?, styleAttr: Int) {

        LayoutInflater.from(context).inflate(R.layout.view_grab_setting_tip,this,true)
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
            // Shown at t=0, the posted task calls setEnableShow(false) at 5 s, which hides the
            // view and runs the callback.
            handler?.postDelayed(HideGrabTipTask(this), 5000)
        } else if (!isVisibleState()){
            onViewHideListenr?.let { it() }
        }
    }


    fun releaseHandler() {

        val currentHandler = handler
        currentHandler?.removeCallbacksAndMessages(null)
    }


    //1 提示自动显示隐藏控制类
    class HideGrabTipTask(private val target:GrabSettingTipView):Runnable {

        override fun run() {
            val autoGrabTipView = target
            autoGrabTipView.setEnableShow(false)
        }

    }
}
