/*
 * Inflates a layout holding a CountDownRingView and keeps a reference to it. setCountDownTime
 * passes its seconds to the ring's startAnimation, and startCountDown calls the ring's
 * cancelAnimator.
 */
package com.torrofen.spcar.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.ixdevan.views.CountDownRingView
import com.torrofen.spcar.app.R

class GrabCountDownView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : RelativeLayout(context, attrs, defStyle) {

    private val countDownRing: CountDownRingView

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_grab_count_down, this, true)
        countDownRing = view.findViewById(R.id.count_down_ring_view)
    }

    fun setCountDownTime(seconds: Int){
        countDownRing.startAnimation(seconds)
    }

    fun startCountDown() {
        countDownRing.cancelAnimator()
    }
}
