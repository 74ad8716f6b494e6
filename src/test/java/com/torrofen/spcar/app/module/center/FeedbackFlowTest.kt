package com.torrofen.spcar.app.module.center

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import backend.SignedInTest
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.module.center.basic.view.UserFeedBackActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.TimeThrottle

/** Feedback from its screen against the stand-in: blank text cannot be sent; typed text is submitted and the screen closes. */
@RunWith(RobolectricTestRunner::class)
class FeedbackFlowTest : SignedInTest("13800000015") {

    private val looper = shadowOf(Looper.getMainLooper())

    private fun submit(activity: UserFeedBackActivity) {
        TimeThrottle.lastTimeMillions = 0L
        activity.findViewById<View>(R.id.sbtn_comit_feed_back).findViewById<View>(R.id.mBtn).performClick()
        looper.idle()
    }

    @Test
    fun blankFeedbackCannotBeSentAndTextIsSubmitted() {
        val activity = Robolectric.buildActivity(UserFeedBackActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), UserFeedBackActivity::class.java)).setup().get()
        val input = activity.findViewById<EditText>(R.id.et_input)

        input.setText("   ")
        assertFalse(activity.canComit)
        submit(activity)
        assertTrue(server.feedbacks.isEmpty())

        input.setText("the map is slow")
        submit(activity)
        assertEquals(listOf("the map is slow"), server.feedbacks.toList())
        assertTrue(activity.isFinishing)
    }
}
