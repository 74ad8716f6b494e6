package com.torrofen.spcar.app.module.bill

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import backend.SignedInTest
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.module.bill.ui.WithdrawActivity
import com.torrofen.spcar.app.module.wallet.ui.WalletActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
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
 * Withdraw the whole balance with an SMS code, from the withdraw screen against the stand-in: the code is requested
 * from the code dialog, a wrong code shows the code's error, the right four digits withdraw, the stand-in's balance
 * drops and the wallet shows it.
 */
@RunWith(RobolectricTestRunner::class)
class WithdrawFlowTest : SignedInTest("13800000013") {

    private val looper = shadowOf(Looper.getMainLooper())

    @Before
    fun prepare() {
        server.addReward(phone, 10000, "reward")
        server.driver(phone).card = "6222021234565678"
    }

    /** Clicks past the app's click throttle (it counts real time); a ShadowButton's listener sits on its inner button. */
    private fun tap(view: View) {
        TimeThrottle.lastTimeMillions = 0L
        (view.findViewById<View>(R.id.mBtn) ?: view).performClick()
        looper.idle()
    }

    private fun enter(dialog: Dialog, code: String) {
        listOf(R.id.et_number_1, R.id.et_number_2, R.id.et_number_3, R.id.et_number_4).forEachIndexed { i, id ->
            dialog.findViewById<EditText>(id).setText(code.substring(i, i + 1))
        }
        tap(dialog.findViewById(R.id.sbtn_confirm))
    }

    @Test
    fun withdrawsTheBalanceWithTheSmsCode() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(WithdrawActivity::class.java, Intent(app, WithdrawActivity::class.java)).setup().get()
        looper.idle()
        assertEquals("¥ 100.00", activity.findViewById<TextView>(R.id.tv_can_withdraw_money).text.toString())

        tap(activity.findViewById(R.id.sbtn_next))
        val codeDialog: Dialog = ShadowDialog.getLatestDialog()
        tap(codeDialog.findViewById(R.id.tv_get_code_again))
        val code = server.withdrawalCode(phone)!!

        enter(codeDialog, if (code == "1234") "4321" else "1234")
        assertEquals(View.VISIBLE, codeDialog.findViewById<View>(R.id.tv_code_error).visibility)
        assertEquals("验证码错误", codeDialog.findViewById<TextView>(R.id.tv_code_error).text.toString())
        assertEquals(10000, server.driver(phone).balance)

        enter(codeDialog, code)
        assertEquals(0, server.driver(phone).balance)
        val successDialog = ShadowDialog.getLatestDialog()
        assertNotNull(successDialog.findViewById(R.id.tv_cancel))
        tap(successDialog.findViewById(R.id.tv_cancel))
        assertTrue(activity.isFinishing)

        val wallet = Robolectric.buildActivity(WalletActivity::class.java, Intent(app, WalletActivity::class.java)).setup().get()
        looper.idle()
        assertEquals("0.00", wallet.findViewById<TextView>(R.id.tv_wallet_amout_availableprice).text.toString())
        assertEquals(View.GONE, wallet.findViewById<View>(R.id.tv_wallet_withdraw).visibility)
    }

    @Test
    fun anEmptyBalanceWithQuotaLeftOpensNoCodeDialog() {
        server.driver(phone).balance = 0
        val activity = Robolectric.buildActivity(WithdrawActivity::class.java).setup().get()
        looper.idle()
        assertEquals("可提现金额", activity.findViewById<TextView>(R.id.tv_can_withdraw_money_tips).text.toString())

        val shown = ShadowDialog.getLatestDialog()
        tap(activity.findViewById(R.id.sbtn_next))
        assertSame(shown, ShadowDialog.getLatestDialog())
    }
}
