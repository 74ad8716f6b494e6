package com.torrofen.spcar.app.module.wallet

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.SignedInTest
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.module.wallet.ui.WalletActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.DriverSession
import unnamed.TimeThrottle

/**
 * Wallet overview from the wallet screen against the backend stand-in: balance, card and recent bills are shown;
 * the title bar's rule opens the withdrawal instruction page; unbinding the card (confirm in the unbind dialog) removes it at the stand-in and the reloaded account shows none.
 */
@RunWith(RobolectricTestRunner::class)
class WalletFlowTest : SignedInTest("13800000011") {

    @Before
    fun prepare() {
        server.addReward(phone, 12345, "reward")
        server.driver(phone).card = "6222021234565678"
        DriverSession.getInstance.getSysDataOrFetch(null)   // as the splash fetches the sys-data links
    }

    @Test
    fun showsTheAccountAndUnbindsTheCard() {
        val activity = Robolectric.buildActivity(WalletActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), WalletActivity::class.java)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("123.45", activity.findViewById<TextView>(R.id.tv_wallet_amout_availableprice).text.toString())
        assertEquals("中国工商银行", activity.findViewById<TextView>(R.id.tv_wallet_bankName).text.toString())
        assertEquals("**** 5678", activity.findViewById<TextView>(R.id.tv_bank_num).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tv_wallet_withdraw).visibility)
        assertEquals(1, activity.findViewById<RecyclerView>(R.id.mRecyclerView).adapter!!.itemCount)

        // The title bar's "withdraw rule" opens the withdrawal_instruction page.
        TimeThrottle.lastTimeMillions = 0L
        activity.findViewById<View>(R.id.rl_head_right_title).performClick()
        assertEquals(server.h5Url + "withdrawal_instruction", shadowOf(activity).nextStartedActivity.getStringExtra("KEY_URL"))

        activity.showUnbindDialog()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_Positive).findViewById<View>(R.id.mBtn).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(server.driver(phone).card)
        assertEquals(activity.getString(R.string.title_bind_card), activity.findViewById<TextView>(R.id.tv_wallet_bankName).text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tv_bank_num).visibility)
    }
}
