package com.torrofen.spcar.app.module.bill

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import backend.SignedInTest
import com.evtarix.base.driver.model.request.BindBankCardRequest
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.module.bill.ui.BindCardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.TimeThrottle

/**
 * Bind a bank card from the bind screen as the wallet opens it: the number is spaced as typed, the bank is
 * queried, the card is bound at the stand-in and the success dialog shows; a server error shows under the field.
 */
@RunWith(RobolectricTestRunner::class)
class BindCardFlowTest : SignedInTest("13800000012") {

    private val looper = shadowOf(Looper.getMainLooper())

    private fun open(action: String): BindCardActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), BindCardActivity::class.java)
            .putExtra(BindCardActivity.EXTRA_BINDCARD_ACTION, action)
        return Robolectric.buildActivity(BindCardActivity::class.java, intent).setup().get()
    }

    private fun commit(activity: BindCardActivity, number: String) {
        activity.findViewById<EditText>(R.id.et_card_num).setText(number)
        TimeThrottle.lastTimeMillions = 0L
        activity.findViewById<View>(R.id.sbtn_commit).findViewById<View>(R.id.mBtn).performClick()
        looper.idle()
    }

    @Test
    fun bindsTheCardAndShowsServerErrorsUnderTheField() {
        val activity = open(BindBankCardRequest.Bind)
        commit(activity, "6222021234565678")

        assertEquals("6222 0212 3456 5678", activity.findViewById<EditText>(R.id.et_card_num).text.toString())
        assertEquals("6222021234565678", server.driver(phone).card)
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.sbtn_go_withdraw))

        // A second bind while a card is linked: the stand-in answers 40010 and its message shows under the field.
        val again = open(BindBankCardRequest.Bind)
        commit(again, "6228481234567890")
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.tv_card_num_error).visibility)
        assertEquals("已绑定银行卡", again.findViewById<TextView>(R.id.tv_card_num_error).text.toString())
        assertEquals("6222021234565678", server.driver(phone).card)
    }
}
