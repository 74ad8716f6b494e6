package com.torrofen.spcar.app.module.message

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.SignedInTest
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.module.message.ui.MessageCenterActivity
import com.torrofen.spcar.app.module.message.ui.MessageNoticeDetailActivity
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
 * Message center as the user center opens it, against the stand-in: the notices tab lists the notice, opening it
 * shows its text and marks it read at the stand-in; the notifications tab lists the message.
 */
@RunWith(RobolectricTestRunner::class)
class MessageCenterFlowTest : SignedInTest("13800000018") {

    private val looper = shadowOf(Looper.getMainLooper())

    @Before
    fun prepare() {
        server.addNotice(phone, "系统维护", "今晚十点维护")
        server.addMessage(phone, "私信", "您的订单已完成")
    }

    private fun list(activity: MessageCenterActivity, tab: Int): RecyclerView {
        val list = activity.fragments[tab].requireView().findViewById<RecyclerView>(R.id.fragment_recyclerView)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list
    }

    @Test
    fun listsNoticesOpensOneAndListsNotifications() {
        val center = Robolectric.buildActivity(Activity::class.java).setup().get()
        AppNavigator.openMessageCenter(center)
        val activity = Robolectric.buildActivity(MessageCenterActivity::class.java, shadowOf(center).nextStartedActivity).setup().get()
        looper.idle()

        val notices = list(activity, 0)
        assertEquals(1, notices.adapter!!.itemCount)
        notices.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        looper.idle()
        assertEquals("ALREADY_READ", server.driver(phone).notices[0]["readStatus"])
        val detail = Robolectric.buildActivity(MessageNoticeDetailActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertEquals("系统维护", detail.findViewById<TextView>(R.id.tv_notice_detail_title).text.toString())
        assertEquals("今晚十点维护", detail.findViewById<TextView>(R.id.notice_detail_content).text.toString())

        val tabs = activity.findViewById<ViewGroup>(R.id.pagerSlidingTabStrip).getChildAt(0) as ViewGroup
        TimeThrottle.lastTimeMillions = 0L
        tabs.getChildAt(1).performClick()
        looper.idle()
        assertEquals(1, list(activity, 1).adapter!!.itemCount)
    }
}
