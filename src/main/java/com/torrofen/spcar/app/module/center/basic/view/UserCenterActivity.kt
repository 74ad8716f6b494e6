/*
 * Shows the driver's personal center. onCreate inflates the layout, styles the status bar and
 * wires each menu entry to its screen, and onResume fetches home info again every time the screen
 * returns. The fetch goes through ApiService and two Rx transformers into UserCenterInfoCallback.
 * renderHomeInfo fills the name, masked phone, avatar, pending orders, wallet balance and message
 * dot from whichever sections of HomeInfoModel are non-null. Null sections leave their views
 * unchanged, except the order section, which hides its label.
 */
package com.torrofen.spcar.app.module.center.basic.view

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.evtarix.base.common.base.BaseCommonActivity
import com.evtarix.base.common.widget.RoundImageView
import com.evtarix.base.driver.model.HomeInfoModel
import com.ixdevan.log.LogAutoHelper
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.view.CenterItemView
import unnamed.ApiService
import unnamed.AppNavigator
import unnamed.NumberUtils
import unnamed.PhoneFormatter
import unnamed.RxTransformers
import unnamed.ServiceLocator
import unnamed.StatusBarHelper
import unnamed.UserCenterInfoCallback
import unnamed.loadImage
import unnamed.setOnSimpleClickListener

class UserCenterActivity : BaseCommonActivity() {

    /**
     * This activity is passed as both of the callback's first two arguments. The stream is
     * converted with as(createViewModel()) before subscribing.
     */
    private fun getHomeInfo() {
        val finish = UserCenterInfoCallback(this, this, true, true)

        ServiceLocator.getService(ApiService::class.java)
                .getHomeInfo()
                .compose(RxTransformers.identityTransformer())
                .compose(RxTransformers.emptyTransformer())
                .`as`(createViewModel())
                .subscribe(finish)
    }


    /**
     * 同步首页数值
     */
    fun renderHomeInfo(model: HomeInfoModel) {
        // A null profile leaves the name, phone and avatar untouched. A null headImageUrl is
        // passed as an empty string, together with the icon_default_head resource.
        model.profile?.let {
            findViewById<TextView>(R.id.tvDriverName)
                    .text = it.name

            findViewById<TextView>(R.id.tvDriverPhone)
                    .text = PhoneFormatter.maskMobile(it.appPhone)
            findViewById<RoundImageView>(R.id.ivUserPhoto)
                    .loadImage(this, it.headImageUrl ?: "", R.mipmap.icon_default_head)
        }

        model.order?.let {
            // With processingCount 3, the label is made visible and shows a blue "3" followed by
            // the pending suffix. With 0, it shows no_order, but its visibility is not set in this
            // branch.
            if (it.processingCount > 0) {
                findViewById<TextView>(R.id.tvUnFinishOrder)
                        .visibility = View.VISIBLE

                findViewById<TextView>(R.id.tvUnFinishOrder)
                        .text = formatProcessingCount(it.processingCount)

            } else {
                findViewById<TextView>(R.id.tvUnFinishOrder)
                        .text = getString(R.string.no_order)
            }
        } ?: run {
            // This runs only when model.order is null. INVISIBLE keeps the label's space in the
            // layout.
            findViewById<TextView>(R.id.tvUnFinishOrder)
                    .visibility = View.INVISIBLE
        }

        model.account?.let {
            findViewById<TextView>(R.id.tvWalletPrice)
                    .text = "¥" + NumberUtils.formatCents(it.withdrawableAmount)
        }

        model.sys?.let {
            // Any notice count above zero shows the left dot on the message-center item, and any
            // other count hides it, so the dot follows each refresh.
            val num = Integer.valueOf(it.noticeCount)
            if (num > 0) {
                findViewById<CenterItemView>(R.id.messageCenter).setLeftPointVisible(true)
            } else {
                findViewById<CenterItemView>(R.id.messageCenter).setLeftPointVisible(false)
            }
        }

    }


    /**
     * Wraps the count in a blue font tag followed by the pending-items suffix. API 24 and up use
     * the fromHtml overload with FROM_HTML_MODE_LEGACY, and older versions use the one-argument
     * form.
     */
    fun formatProcessingCount(count: Int): Spanned {
        val processingText = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml("<font color='#3377FF'>$count</font> 个待完成", Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml("<font color='#3377FF'>$count</font> 个待完成")
        }

        return processingText

    }

    override fun finish() {
        super.finish()
        // Applies bottom_slide_out to the closing screen. The 0 means the screen revealed beneath
        // has no entering animation.
        overridePendingTransition(0, R.anim.bottom_slide_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the findViewById calls below, because they would otherwise
        // find nothing and fail when listeners are attached.
        setContentView(R.layout.activity_center)
        StatusBarHelper.setTranslucent(this, null)
        StatusBarHelper.setDarkMode(this)


        findViewById<RelativeLayout>(R.id.ivCenterBack).setOnSimpleClickListener {
            finish()
        }


        findViewById<CenterItemView>(R.id.helpCenter).setOnSimpleClickListener {
            AppNavigator.openHelpCenter(this)
        }

        findViewById<RelativeLayout>(R.id.rlUserInfo)
                .setOnSimpleClickListener {
                    AppNavigator.openUserInfo(this)
                }

        findViewById<CenterItemView>(R.id.messageCenter)
                .setOnSimpleClickListener {
                    AppNavigator.openMessageCenter(this)
                }


        findViewById<CenterItemView>(R.id.feedBack)
                .setOnSimpleClickListener {
                    // Feedback is the only entry started with a direct Intent rather than through
                    // AppNavigator.
                    startActivity(Intent(this, UserFeedBackActivity::class.java))
                }

        // 点击进入设置
        findViewById<CenterItemView>(R.id.settingCenter)
                .setOnSimpleClickListener {
                    AppNavigator.openSettings(this)
                }

        // 点击进入全部订单
        findViewById<ConstraintLayout>(R.id.orderList)
                .setOnSimpleClickListener {
                    AppNavigator.openOrderList(this)
                }

        findViewById<LinearLayout>(R.id.wallet)
                .setOnSimpleClickListener {
                    AppNavigator.openWallet(this)
                }
        LogAutoHelper.onActivityCreate(this)
    }

    override fun onResume() {
        super.onResume()
        // Fetching here rather than in onCreate refreshes the counts and balance each time the
        // user comes back from a sub-screen.
        getHomeInfo()
        LogAutoHelper.onActivityResume(this)
    }
}
