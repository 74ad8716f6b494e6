package com.torrofen.spcar.app.module.center

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import backend.DriverBackend
import backend.TestServers
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.module.center.basic.view.UserHelperCenterActivity
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.AppNavigator
import unnamed.DriverSession
import unnamed.ServiceLocator

/**
 * Help center: with the sys-data links fetched as the splash fetches them, the user center's help row opens the
 * help_center page from the stand-in in the web screen, and its right title opens the contact-service dialog.
 */
@RunWith(RobolectricTestRunner::class)
class HelpCenterFlowTest {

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
        DriverSession.getInstance.clearSession()
        server.stop()
    }

    @Test
    fun opensTheHelpPageAndTheContactDialog() {
        DriverSession.getInstance.getSysDataOrFetch(null)
        looper.idle()
        val center = Robolectric.buildActivity(Activity::class.java).setup().get()
        AppNavigator.openHelpCenter(center)
        val activity = Robolectric.buildActivity(UserHelperCenterActivity::class.java, shadowOf(center).nextStartedActivity).setup().get()
        looper.idle()
        assertEquals(server.h5Url + "help_center", shadowOf(activity.webView).lastLoadedUrl)

        activity.findViewById<View>(R.id.rl_head_right_title).performClick()
        looper.idle()
        assertEquals(activity.getString(R.string.contact_the_customer_service_title),
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_title).text.toString())
    }
}
