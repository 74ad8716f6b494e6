/*
 * Wraps a marquee view that plays a notification's content and reports back when playback ends.
 * setContent stores the bean and, when its content is non-null, makes the view visible and passes
 * the text to the marquee. Callers start and stop playback with startMarquee and stopMarquee.
 */
package com.torrofen.spcar.app.module.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.module.home.inf.NotificationBean
import kotlinx.android.synthetic.main.view_notification_marquee.view.*

class NotificationMarqueeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, styleAttr: Int = 0) : FrameLayout(context, attrs, styleAttr) {

    var onNotificationPalyFinshListenr: ((NotificationBean)->Unit)? = null
    // Null until setContent is called; the finish callback fires only once a bean is stored, and
    // it gets the latest one.
    var notificationBean: NotificationBean? = null

    init {
        initView(context,attrs,styleAttr)
    }

    private fun initView(context: Context, attrs: AttributeSet?, styleAttr: Int) {

        LayoutInflater.from(context).inflate(R.layout.view_notification_marquee,this,true)
        bindMarquee()
    }

    private fun bindMarquee() {

        mqv_notification.setOnPlayFinishListener {
            // The field is read when playback finishes, so a bean set after playback started is
            // the one reported.
            if (notificationBean != null) {
                onNotificationPalyFinshListenr?.invoke(notificationBean!!)
            }
        }
    }

    fun setPlayFinishListener(listenr:((NotificationBean)->Unit)) {
        onNotificationPalyFinshListenr = listenr
    }


    fun isVisibleState():Boolean {
        return visibility == View.VISIBLE
    }

    fun startMarquee() {

        mqv_notification.startPlay()
    }

    fun stopMarquee() {

        mqv_notification.stopPlay()
        mqv_notification
    }

    fun setContent(notificationBean: NotificationBean) {
        this.notificationBean = notificationBean
        // A bean with null content is still stored but leaves the visibility and the marquee text
        // unchanged.
        notificationBean.content?.let {
            visibility = View.VISIBLE
            mqv_notification.setContent(it)
        }
    }

    fun setEnableShow(enable:Boolean) {
        visibility = if (enable) {View.VISIBLE} else {View.GONE}
    }
}
