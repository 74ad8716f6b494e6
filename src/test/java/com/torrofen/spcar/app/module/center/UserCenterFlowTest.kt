package com.torrofen.spcar.app.module.center

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import backend.SignedInTest
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.module.center.basic.view.UserCenterActivity
import com.torrofen.spcar.app.module.center.basic.view.UserFeedBackActivity
import com.torrofen.spcar.app.module.center.basic.view.UserInfoActivity
import com.torrofen.spcar.app.module.message.ui.MessageCenterActivity
import com.torrofen.spcar.app.module.order.ui.OrderListActivity
import com.torrofen.spcar.app.module.setting.SettingActivity
import com.torrofen.spcar.app.module.wallet.ui.WalletActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AppNavigator
import unnamed.TimeThrottle

/**
 * User center as home opens it (with its slide-in animation), against the stand-in: name, masked phone, withdrawable
 * amount and the unread-notice dot from v1/driver/index; its rows open profile, messages, feedback, settings, orders, wallet.
 */
@RunWith(RobolectricTestRunner::class)
class UserCenterFlowTest : SignedInTest("13800000016") {

    private val looper = shadowOf(Looper.getMainLooper())

    @Before
    fun prepare() {
        server.addReward(phone, 5000, "reward")
        server.addNotice(phone, "通知", "内容")
    }

    @Test
    fun showsTheDriverSummaryAndOpensItsScreens() {
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        AppNavigator.openUserCenter(home)
        assertEquals(R.anim.bottom_slide_in, shadowOf(home).pendingTransitionEnterAnimationResourceId)
        val activity = Robolectric.buildActivity(UserCenterActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        looper.idle()

        assertEquals(server.driver(phone).name, activity.findViewById<TextView>(R.id.tvDriverName).text.toString())
        assertEquals("138****0016", activity.findViewById<TextView>(R.id.tvDriverPhone).text.toString())
        assertEquals("¥50.00", activity.findViewById<TextView>(R.id.tvWalletPrice).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.messageCenter).findViewById<View>(R.id.ivLeftPoint).visibility)

        mapOf(R.id.rlUserInfo to UserInfoActivity::class.java, R.id.messageCenter to MessageCenterActivity::class.java,
            R.id.feedBack to UserFeedBackActivity::class.java, R.id.settingCenter to SettingActivity::class.java,
            R.id.orderList to OrderListActivity::class.java, R.id.wallet to WalletActivity::class.java).forEach { (id, screen) ->
            TimeThrottle.lastTimeMillions = 0L
            activity.findViewById<View>(id).performClick()
            assertEquals(screen.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
    }
}
