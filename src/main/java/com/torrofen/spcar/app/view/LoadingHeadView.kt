/*
 * Header showing the user's photo with a spinning loading ring. showLoading makes the ring visible
 * and rotates it, and hideLoading hides it and cancels the rotation. loadUserPhoto loads an image
 * into the round photo view.
 */
package com.torrofen.spcar.app.view

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.evtarix.base.common.widget.RoundImageView
import com.torrofen.spcar.app.R
import unnamed.loadImage

class LoadingHeadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {

    private var loadingImageView: ImageView
    private lateinit var userPhotoView: RoundImageView
    var objectAnimator: ObjectAnimator? = null

    init {
        val rootView =
            LayoutInflater.from(context).inflate(R.layout.view_loading_head, this, true)
        loadingImageView = rootView.findViewById(R.id.iv_loading_rec)
        userPhotoView = rootView.findViewById(R.id.iv_login_user_photo)
    }

    fun loadUserPhoto(activity: Activity, url: String, radius: Int) {
        userPhotoView.loadImage(activity, url, radius)
    }

    fun showLoading() {
        loadingImageView.visibility = View.VISIBLE
        // The animator is built on the first call and only restarted on later calls, not rebuilt.
        if (objectAnimator != null) {
            objectAnimator!!.start()
        } else {
            // With only an end value given, the rotation runs from the view's current angle to 360
            // degrees. Each turn takes 2 seconds and repeats until cancelled.
            objectAnimator = ObjectAnimator.ofFloat(loadingImageView, "rotation", 360f).apply {
                duration = 2000L
                repeatMode = ValueAnimator.RESTART
                repeatCount = ValueAnimator.INFINITE
                start()
            }
        }
    }

    fun hideLoading() {
        // INVISIBLE keeps the ring's space in the layout, and cancel leaves the ring at whatever
        // angle it had reached.
        loadingImageView.visibility = View.INVISIBLE
        objectAnimator?.cancel()
    }
}
