package com.torrofen.spcar.app.module.center

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import backend.SignedInTest
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.module.center.basic.view.UserInfoActivity
import com.torrofen.spcar.app.module.webview.ui.RegisterWebActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.ServerConfig
import unnamed.TimeThrottle

/**
 * Profile from its screen against the stand-in: rows from v1/driver/profile; "edit" asks to continue, sends a
 * validate code, checks the typed code and opens the personal-info web page.
 */
@RunWith(RobolectricTestRunner::class)
class UserInfoFlowTest : SignedInTest("13800000017") {

    private val looper = shadowOf(Looper.getMainLooper())

    private fun tap(view: View) {
        TimeThrottle.lastTimeMillions = 0L
        (view.findViewById<View>(R.id.mBtn) ?: view).performClick()
        looper.idle()
    }

    @Test
    fun showsTheProfileAndEditsItAfterTheCode() {
        val activity = Robolectric.buildActivity(UserInfoActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), UserInfoActivity::class.java)).setup().get()
        looper.idle()
        val row = { id: Int -> activity.findViewById<View>(id).findViewById<TextView>(R.id.tv_userinfo_right).text.toString() }
        assertEquals(server.driver(phone).name, row(R.id.driverName))
        assertEquals(server.driver(phone).vehicleNumber, row(R.id.driverPlate))

        tap(activity.findViewById(R.id.rl_head_right_title))
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_Positive))
        val code = server.validateCode(phone)!!
        val codeDialog: Dialog = ShadowDialog.getLatestDialog()
        listOf(R.id.et_number_1, R.id.et_number_2, R.id.et_number_3, R.id.et_number_4).forEachIndexed { i, id ->
            codeDialog.findViewById<EditText>(id).setText(code.substring(i, i + 1))
        }
        tap(codeDialog.findViewById(R.id.sbtn_confirm))

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(RegisterWebActivity::class.java.name, next.component!!.className)
        assertEquals(ServerConfig.getH5Host() + "personal-info", next.getStringExtra("KEY_URL"))
        assertEquals(null, server.validateCode(phone))
    }
}
