package com.torrofen.spcar.app.module.setting

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import backend.DriverBackend
import backend.TestServers
import com.torrofen.spcar.app.R
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.TimeThrottle

/**
 * Settings against the stand-in: the version row says "latest" until an upgrade is published, then
 * "upgrade to x"; contact us opens its screen, whose phone text opens the contact-service dialog.
 */
@RunWith(RobolectricTestRunner::class)
class SettingFlowTest {

    private lateinit var server: DriverBackend
    private val looper = shadowOf(Looper.getMainLooper())

    @Before
    fun startServer() {
        server = TestServers.backend()
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun stopServer() {
        RxJavaPlugins.reset()
        server.stop()
    }

    private fun open(): SettingActivity {
        val activity = Robolectric.buildActivity(SettingActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), SettingActivity::class.java)).setup().get()
        looper.idle()
        return activity
    }

    private fun version(activity: SettingActivity) =
        activity.findViewById<View>(R.id.setting_version_updat).findViewById<TextView>(R.id.tv_right).text.toString()

    @Test
    fun checksTheVersionAndOpensContactUs() {
        val settings = open()
        assertEquals(settings.getString(R.string.the_latest_version), version(settings))
        server.publishUpgrade("9.9.9", "RECOMMEND", byteArrayOf(1, 2, 3), "new")
        assertEquals("升级到 9.9.9", version(open()))

        TimeThrottle.lastTimeMillions = 0L
        settings.findViewById<View>(R.id.setting_connect_us).performClick()
        val contactUs = Robolectric.buildActivity(SettingContactUsActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        TimeThrottle.lastTimeMillions = 0L
        contactUs.findViewById<View>(R.id.tv_phone).performClick()
        looper.idle()
        assertEquals(contactUs.getString(R.string.contact_the_customer_service_title),
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_title).text.toString())
    }
}
