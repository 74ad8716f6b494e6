/*
 * Builds a driver home-screen bottom bar from an inflated layout and switches which of its panels,
 * labels, text colours and scrolling wave image are shown for a DriverWorkStatus. Construction
 * inflates the layout and routes clicks on five child views through onClick to a single
 * OnClickHomeBottomListener. setType stores btnType and restyles views, and applyStatus reads
 * btnType when it picks colours and wave images, so setType should run before a status is applied
 * for the styling to match. setBottomStatus ignores repeats, clears the panels with hideAllModules
 * and then applies the new status. The work button and its diffuse animation are toggled on their
 * own by showWorkButton and hideWorkButton.
 */
package com.evtarix.base.driver.widget.homebottom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.evtarix.base.driver.widget.ShadowButton
import com.torrofen.spcar.app.R.color as ColorIds
import unnamed.DiffuseMaxWidthTask
import com.torrofen.spcar.app.R.drawable as DrawableIds
import unnamed.DriverWorkStatus
import com.torrofen.spcar.app.R.layout as LayoutIds
import com.torrofen.spcar.app.R.id as ViewIds2
import com.torrofen.spcar.app.R.drawable as WaveDrawableIds
import unnamed.dip2px
import unnamed.color

class HomeBottomView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : LinearLayout(context, attrs, defStyle), View.OnClickListener {
    /**
     * Only one listener is held, so a later assignment replaces the earlier one; with none set,
     * clicks are ignored.
     */
    var onClickHomeBottomListener: OnClickHomeBottomListener? = null
    /**
     * Last status applied by setBottomStatus; it starts at DEFAULT, which applyStatus has no
     * branch for, so switching to DEFAULT leaves the order panels as hideAllModules left them.
     */
    var status: DriverWorkStatus = DriverWorkStatus.DEFAULT
    /**
     * In setType, 1 selects the larger styling; applyStatus treats 0 as one colour scheme and any
     * other value as the alternative.
     */
    var btnType: Int = 0

    init {
        init(context, attrs, defStyle)
    }


    fun init(context: Context, attrs: AttributeSet?, defStyle: Int) {
        // Attaching to this LinearLayout makes the layout's views children of this view, so every
        // findViewById in this class depends on this inflation having run first.
        LayoutInflater.from(context).inflate(LayoutIds.view_home_bottom, this, true)
        // Must come after the inflate, because it looks up the inflated children.
        bindClickListeners()
    }

    fun addOnClickHomeBottomListener(listener: OnClickHomeBottomListener) {
        onClickHomeBottomListener = listener
    }

    interface OnClickHomeBottomListener {
        fun onWorkClick()

        fun onWorkOffClick()

        fun onSettingClick()
    }

    companion object

    /**
     * The two order panels become INVISIBLE and keep their space, while the wave image becomes
     * GONE and its animation is stopped so it stops posting redraws.
     */
    fun hideAllModules() {
        findViewById<RelativeLayout>(ViewIds2.rl_notHear_order_module).visibility = View.INVISIBLE
        findViewById<RelativeLayout>(ViewIds2.rl_hear_order_module).visibility = View.INVISIBLE
        findViewById<ScrollingImageView>(ViewIds2.siv_grab).visibility = View.GONE
        if (findViewById<ScrollingImageView>(ViewIds2.siv_grab).isStarted)
            findViewById<ScrollingImageView>(ViewIds2.siv_grab).stop()


    }

    fun showWorkButton() {
        findViewById<RelativeLayout>(ViewIds2.btn_proApp_toWork).visibility = View.VISIBLE
        findViewById<ShadowButton>(ViewIds2.btn_notHear_toWork).visibility = View.GONE
        // The DiffuseMaxWidthTask is posted to the view's message queue, so it runs later than
        // start(), which is called immediately.
        findViewById<DiffuseView>(ViewIds2.dv_animation_to_work).post(DiffuseMaxWidthTask(findViewById(ViewIds2.dv_animation_to_work)))
        findViewById<DiffuseView>(ViewIds2.dv_animation_to_work).start()
    }

    fun hideWorkButton() {
        findViewById<RelativeLayout>(ViewIds2.btn_proApp_toWork).visibility = View.GONE
        // The diffuse animation is stopped as well as hidden.
        findViewById<DiffuseView>(ViewIds2.dv_animation_to_work).stop()
    }

    override fun onClick(view: View?) {
        view?.run {
            // Both work-button ids call onWorkClick and both setting ids call onSettingClick, so
            // each pair behaves the same; any other id does nothing.
            when (id) {
                ViewIds2.btn_notHear_toWork -> {
                    onClickHomeBottomListener?.onWorkClick()
                }
                ViewIds2.btn_proApp_toWork -> {
                    onClickHomeBottomListener?.onWorkClick()
                }
                ViewIds2.tv_hear_workOff -> {
                    onClickHomeBottomListener?.onWorkOffClick()
                }
                ViewIds2.ll_setting -> {
                    onClickHomeBottomListener?.onSettingClick()
                }
                ViewIds2.iv_setting -> {
                    onClickHomeBottomListener?.onSettingClick()
                }
                else->{}
            }
        }
    }

    fun setBottomStatus(status: DriverWorkStatus) {
        // An equal status returns early, so resending the current status neither resets the panels
        // nor restarts the wave.
        if (this.status == status) {
            return
        } else {
            this.status = status
        }
        // Clearing first keeps views shown by the previous status, such as the wave image, from
        // staying visible under the new one.
        hideAllModules()
        applyStatus(status)
    }

    /**
     * Only restyles views and does not reapply the current status, so colours set earlier by
     * applyStatus stay until the next status change.
     */
    fun setType(type: Int) {
        this.btnType = type
        // Type 1 gives a larger button and text, no button shadow, a rounded white background on
        // the outer module, no background on the hearing panel, and extra margins sized with
        // dip2px.
        if (btnType == 1) {
            findViewById<ShadowButton>(ViewIds2.btn_notHear_toWork).setBtnBackground(DrawableIds.btn_bg_main_mirror)
            findViewById<ShadowButton>(ViewIds2.btn_notHear_toWork).setShadowImg(0)
            findViewById<ShadowButton>(ViewIds2.btn_notHear_toWork).setBtnHeight(58f)
            findViewById<ShadowButton>(ViewIds2.btn_notHear_toWork).setBtnTextSize(23f)
            findViewById<TextView>(ViewIds2.tv_hear_order).textSize = 23f
            findViewById<TextView>(ViewIds2.tv_hear_workOff).textSize = 23f
            findViewById<RelativeLayout>(ViewIds2.rl_btn_order_module).setBackgroundResource(DrawableIds.shape_corner_32_bg_white)
            findViewById<RelativeLayout>(ViewIds2.rl_hear_order_module).setBackgroundResource(0)
            findViewById<TextView>(ViewIds2.tv_hear_workOff)
                    .let {
                        // The cast requires the text view's parent to be a LinearLayout; writing
                        // layoutParams back makes the new margin apply on the next layout pass.
                        val lp = it.layoutParams as LayoutParams
                        lp.rightMargin = context.dip2px(20f).toInt()
                        it.layoutParams = lp
                    }
            findViewById<ImageView>(ViewIds2.iv_setting).let {
                // Here the parent must be a RelativeLayout for the cast to succeed.
                val lp = it.layoutParams as RelativeLayout.LayoutParams
                lp.topMargin = context.dip2px(9f).toInt()
                it.layoutParams = lp
            }
        } else {
           // Any type other than 1 passes dip2px(-4f) as the wave speed; if that result is
           // negative, ScrollingImageView mirrors each tile's position, so the wave scrolls the
           // other way.
           findViewById<ScrollingImageView>(ViewIds2.siv_grab).setSpeeds(context.dip2px(-4f).toInt())
        }
    }

    fun bindClickListeners() {
        findViewById<ShadowButton>(ViewIds2.btn_notHear_toWork).setOnClickListener(this)
        findViewById<RelativeLayout>(ViewIds2.btn_proApp_toWork).setOnClickListener(this)
        findViewById<TextView>(ViewIds2.tv_hear_workOff).setOnClickListener(this)
        findViewById<LinearLayout>(ViewIds2.ll_setting).setOnClickListener(this)
        findViewById<ImageView>(ViewIds2.iv_setting).setOnClickListener(this)
    }


    /**
     * Every branch except WORK_OFF shows the hearing panel and hides the not-hearing one; only the
     * two grab statuses show and start the wave image, and btnType decides the text colour.
     */
    fun applyStatus(status: DriverWorkStatus) {
        // The hearing panel goes GONE here, whereas the other branches leave the not-hearing panel
        // INVISIBLE.
        if (DriverWorkStatus.WORK_OFF == status) {
            findViewById<RelativeLayout>(ViewIds2.rl_notHear_order_module).visibility = View.VISIBLE
            findViewById<RelativeLayout>(ViewIds2.rl_hear_order_module).visibility = View.GONE
            findViewById<ShadowButton>(ViewIds2.btn_notHear_toWork).visibility = View.VISIBLE
        } else if (DriverWorkStatus.WORK_ON_ING == status) {
            findViewById<RelativeLayout>(ViewIds2.rl_notHear_order_module).visibility = View.INVISIBLE
            findViewById<RelativeLayout>(ViewIds2.rl_hear_order_module).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds2.tv_hear_order).text = "听单中"
            if (btnType == 0) {
                findViewById<TextView>(ViewIds2.tv_hear_order).setTextColor(context.color(ColorIds.color_60black))
            } else {
                findViewById<TextView>(ViewIds2.tv_hear_order).setTextColor(context.color(ColorIds.color_40black))
            }
        } else if (DriverWorkStatus.WORK_ON_AUTO_ING == status) {
            findViewById<RelativeLayout>(ViewIds2.rl_notHear_order_module).visibility = View.INVISIBLE
            findViewById<RelativeLayout>(ViewIds2.rl_hear_order_module).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds2.tv_hear_order).text = "自动抢单中"
            if (btnType == 0) {
                findViewById<TextView>(ViewIds2.tv_hear_order).setTextColor(context.color(ColorIds.color_60black))
            } else {
                findViewById<TextView>(ViewIds2.tv_hear_order).setTextColor(context.color(ColorIds.color_40black))
            }
        } else if (DriverWorkStatus.WORK_ON_AUTO_GRAB == status) {
            findViewById<RelativeLayout>(ViewIds2.rl_notHear_order_module).visibility = View.INVISIBLE
            findViewById<RelativeLayout>(ViewIds2.rl_hear_order_module).visibility = View.VISIBLE
            // This bitmap is replaced below according to btnType, so the image ends up as
            // wave_auto_grab for 0 and wave_grab_m otherwise; onDraw reads the bitmap on every
            // frame, so the swap made after start() shows on the next frame.
            findViewById<ScrollingImageView>(ViewIds2.siv_grab).setBitmapRes(WaveDrawableIds.wave_auto_grab)
            findViewById<ScrollingImageView>(ViewIds2.siv_grab).visibility = View.VISIBLE
            findViewById<ScrollingImageView>(ViewIds2.siv_grab).start()
            findViewById<TextView>(ViewIds2.tv_hear_order).text = "自动抢单中"
            if (btnType == 0) {
                findViewById<ScrollingImageView>(ViewIds2.siv_grab).setBitmapRes(WaveDrawableIds.wave_auto_grab)
                findViewById<TextView>(ViewIds2.tv_hear_order).setTextColor(context.color(ColorIds.color_80master))
            } else {
                findViewById<ScrollingImageView>(ViewIds2.siv_grab).setBitmapRes(WaveDrawableIds.wave_grab_m)
                findViewById<TextView>(ViewIds2.tv_hear_order).setTextColor(context.color(ColorIds.color_60_099499))
            }
        } else if (DriverWorkStatus.WORK_ON_GRAB == status) {
            findViewById<RelativeLayout>(ViewIds2.rl_notHear_order_module).visibility = View.INVISIBLE
            findViewById<RelativeLayout>(ViewIds2.rl_hear_order_module).visibility = View.VISIBLE
            // Unlike the auto-grab branch, the wave image here does not depend on btnType; only
            // the text colour does.
            findViewById<ScrollingImageView>(ViewIds2.siv_grab).setBitmapRes(WaveDrawableIds.wave_grab)
            findViewById<ScrollingImageView>(ViewIds2.siv_grab).visibility = View.VISIBLE
            findViewById<ScrollingImageView>(ViewIds2.siv_grab).start()
            findViewById<TextView>(ViewIds2.tv_hear_order).text = "听单中"
            if (btnType == 0) {
                findViewById<TextView>(ViewIds2.tv_hear_order).setTextColor(context.color(ColorIds.color_80master))
            } else {
                findViewById<TextView>(ViewIds2.tv_hear_order).setTextColor(context.color(ColorIds.color_60_099499))
            }
        }
    }
}
