package com.torrofen.spcar.app.developer

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import com.evtarix.base.common.developer.DeveloperActivity
import com.torrofen.spcar.app.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import backend.TestServers
import com.torrofen.spcar.app.module.SplashActivity
import unnamed.ApiService
import unnamed.DriverSession
import unnamed.PreferenceHelper
import unnamed.ServerConfig
import unnamed.ServiceLocator

/** Server switch: the developer screen picks a host, the clear screen stores it and restarts at the splash. */
@RunWith(RobolectricTestRunner::class)
class ServerSwitchTest {

    @After
    fun restoreHost() {
        // Back to the built-in host, so no later test talks to the one picked here.
        ServerConfig.setServerHost("")
        ServiceLocator.clearAll()
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun clearScreenEndsTheSessionStoresHostAndRestartsAtSplash() {
        val server = TestServers.backend()
        try {
            TestServers.signIn(server, "13500000001")
            ServerConfig.setServerHost("http://127.0.0.1:1/driver-api/")
            val host = server.baseUrl
            val intent = Intent(RuntimeEnvironment.getApplication(), ClearCacheActivity::class.java).putExtra("host", host)
            val activity = Robolectric.buildActivity(ClearCacheActivity::class.java, intent).setup().get()
            // The clear task runs off the main thread; it ends by opening the splash and closing this screen.
            waitFor { activity.isFinishing && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
            assertEquals(host, ServerConfig.getServerHost())
            assertEquals(host, PreferenceHelper.serverUrl)
            assertEquals("", ServiceLocator.httpToken)
            assertEquals("", DriverSession.getInstance.phone)
            val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            assertEquals(SplashActivity::class.java.name, started.component!!.className)
            // Requests now go to the new host.
            assertEquals("验证码已发送至 13500000001",
                ServiceLocator.getService(ApiService::class.java).getLoginCode("13500000001").blockingFirst().data.tips)
        } finally {
            server.stop()
            ServiceLocator.httpLoginToken = ""
        }
    }

    @Test
    fun developerScreenPicksHostAndOpensClearScreen() {
        val activity = Robolectric.buildActivity(DeveloperActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.btn_hostChange).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.listView.performItemClick(null, 1, 1)
        shadowOf(Looper.getMainLooper()).idle()

        val chosen = activity.resources.getStringArray(R.array.developer_host_list)[1]
        assertEquals(chosen, ServerConfig.getServerHost())
        assertTrue(activity.isFinishing)
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(ClearCacheActivity::class.java.name, started.component!!.className)
        assertEquals(chosen, started.getStringExtra("host"))
    }

    @Test
    fun locationModeToggles() {
        val activity = Robolectric.buildActivity(DeveloperActivity::class.java).setup().get()
        val button = activity.findViewById<Button>(R.id.btn_change_location_mode)
        button.performClick()
        val mode = DeveloperActivity.getLocationMode(activity)
        assertEquals(mode, PreferenceHelper.getInt("CURRENT_LOCATION_MODE"))
        button.performClick()
        assertEquals((mode + 1) % 2, PreferenceHelper.getInt("CURRENT_LOCATION_MODE"))
    }
}
