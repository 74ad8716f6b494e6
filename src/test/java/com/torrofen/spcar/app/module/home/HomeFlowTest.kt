package com.torrofen.spcar.app.module.home

import android.Manifest
import android.os.Looper
import android.view.View
import android.widget.TextView
import backend.Place
import backend.SignedInTest
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.module.home.ui.OrderSettingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import unnamed.DriverSession
import unnamed.TimeThrottle

/** The home screen with the stand-in's driver data, going on and off duty, the accept-order settings. */
@RunWith(RobolectricTestRunner::class)
class HomeFlowTest : SignedInTest("13812345678") {

    private var screen: ActivityController<*>? = null

    @After
    fun closeScreen() {
        screen?.pause()?.stop()?.destroy()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Clicks past the app's click throttle (it counts real time); a ShadowButton's listener sits on its inner button. */
    private fun tap(view: View) {
        TimeThrottle.lastTimeMillions = 0L
        (view.findViewById<View>(R.id.mBtn) ?: view).performClick()
        idle()
    }

    private fun openHome(): HomeActivity {
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        screen = controller
        idle()
        return controller.get()
    }

    @Test
    fun homeShowsTodaysIncomeAndFinishedOrders() {
        // An order the driver finished today and the passenger paid.
        val orderId = server.createOrder(phone, Place("A", "a", 31.2, 121.4), Place("B", "b", 31.3, 121.5))
        server.order(orderId)!!.apply { status = "WaitPay"; endTime = System.currentTimeMillis(); bill["driverTotalFee"] = 2550 }
        server.markPaid(orderId)

        val home = openHome()
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.mClHomeBusiness).visibility)
        assertEquals("25.50", home.findViewById<TextView>(R.id.tv_num_income).text.toString())
        assertEquals("1", home.findViewById<TextView>(R.id.tv_num_order).text.toString())
    }

    @Test
    fun theBottomButtonTakesTheDriverOnAndOffDuty() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val home = openHome()

        tap(home.findViewById(R.id.btn_notHear_toWork))
        assertEquals("ON", server.driver(phone).workStatus)
        assertEquals("听单中", home.findViewById<TextView>(R.id.tv_hear_order).text.toString())

        tap(home.findViewById(R.id.tv_hear_workOff))
        assertEquals("OFF", server.driver(phone).workStatus)
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.rl_notHear_order_module).visibility)
    }

    @Test
    fun theSettingSwitchesSetAssignModeAndDegradeAtTheServer() {
        val controller = Robolectric.buildActivity(OrderSettingActivity::class.java).setup()
        screen = controller
        idle()
        val settings = controller.get()
        val autoGrab = settings.findViewById<View>(R.id.iv_auto_grab_check)
        val degrade = settings.findViewById<View>(R.id.iv_down_grab_check)
        assertFalse(autoGrab.isSelected)

        tap(autoGrab)
        assertEquals("Open", server.driver(phone).assignMode)
        assertTrue(autoGrab.isSelected)
        assertEquals("Open", DriverSession.getInstance.driverAcceptSettingType)

        tap(degrade)
        assertEquals("Open", server.driver(phone).degradeStatus)
        assertTrue(degrade.isSelected)
    }
}
