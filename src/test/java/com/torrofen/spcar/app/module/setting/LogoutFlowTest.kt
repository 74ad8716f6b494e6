package com.torrofen.spcar.app.module.setting

import android.app.Activity
import android.os.Looper
import android.view.View
import backend.DriverBackend
import backend.TestServers
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.module.login.LoginActivity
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
import unnamed.ApiService
import unnamed.DriverSession
import unnamed.ServiceLocator
import unnamed.TimeThrottle

/** Logout (settings, exit row) and log-off (more settings, unsubscribe row), each confirmed in its dialog. */
@RunWith(RobolectricTestRunner::class)
class LogoutFlowTest {

    private lateinit var server: DriverBackend

    @Before
    fun startServer() {
        server = TestServers.backend()
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        TestServers.signIn(server, "13600000001")
        TimeThrottle.lastTimeMillions = 0
    }

    @After
    fun stopServer() {
        RxJavaPlugins.reset()
        server.stop()
        DriverSession.getInstance.clearSession()
        ServiceLocator.httpLoginToken = ""
    }

    /** Clicks the row, confirms the dialog and checks the session ended here and at the stand-in. */
    private fun confirmAndCheck(activity: Activity, row: Int) {
        val token = ServiceLocator.httpToken
        activity.findViewById<View>(row).performClick()
        // The settings dialog's confirm is a ShadowButton (its click goes on the inner mBtn); the log-off one a plain view.
        val confirm = ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_Positive)
        (confirm.findViewById<View>(R.id.mBtn) ?: confirm).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals("", ServiceLocator.httpToken)
        assertEquals("", DriverSession.getInstance.phone)
        // The old token is gone at the stand-in too (40110; no login token is left to refresh it).
        ServiceLocator.httpLoginToken = ""
        ServiceLocator.httpToken = token
        assertEquals("40110", ServiceLocator.getService(ApiService::class.java).getDriverInfo().blockingFirst().error_code)
    }

    @Test
    fun exitRowLogsOutAndOpensLogin() {
        confirmAndCheck(Robolectric.buildActivity(SettingActivity::class.java).setup().get(), R.id.setting_exit)
    }

    @Test
    fun unsubscribeRowLogsOffAndOpensLogin() {
        confirmAndCheck(Robolectric.buildActivity(SettingMoreActivity::class.java).setup().get(), R.id.more_unsubscribe)
    }
}
