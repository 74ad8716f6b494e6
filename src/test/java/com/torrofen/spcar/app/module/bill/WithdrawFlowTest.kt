package com.torrofen.spcar.app.module.bill

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.module.bill.ui.WithdrawActivity
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.ServerConfig
import unnamed.ServiceLocator
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/**
 * J4 withdraw the whole balance with an SMS code, from the withdraw screen: info shown, code requested from the
 * code dialog, four digits entered, confirm -> POST v1/withdrawal -> success dialog.
 */
@RunWith(RobolectricTestRunner::class)
class WithdrawFlowTest {

    private lateinit var server: HttpServer
    private val requests = CopyOnWriteArrayList<String>()

    @Before
    fun startServer() {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/driver-api/v1/available-withdrawal-info") { ex ->
            requests.add("info")
            reply(ex, """{"result":0,"error_code":"0","message":"ok","data":{"availableAmount":10000,"monthLeftQuota":50000000,""" +
                    """"monthQuota":50000000,"onceQuota":50000000,"serviceFee":200,"balance":10000,""" +
                    """"bankAccountInfo":{"bankName":"Test Bank","cardNumber":"6222001234565678","bankNumber":"102100099996"}}}""")
        }
        server.createContext("/driver-api/v1/withdrawal-code") { ex ->
            requests.add("code?" + ex.requestURI.query)
            reply(ex, """{"result":0,"error_code":"0","message":"ok","data":null}""")
        }
        server.createContext("/driver-api/v1/withdrawal") { ex ->
            val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            requests.add("withdraw " + body)
            if (body.contains("code=1234")) {
                reply(ex, """{"result":0,"error_code":"0","message":"ok","data":null}""")
            } else {
                reply(ex, """{"result":1,"error_code":"40001","message":"wrong code","data":null}""")
            }
        }
        server.start()
        ServerConfig.setServerHost("http://localhost:${server.address.port}/driver-api/")
        ServiceLocator.clearAll()
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun stopServer() {
        RxJavaPlugins.reset()
        server.stop(0)
    }

    private fun reply(ex: HttpExchange, body: String) {
        val bytes = body.toByteArray(Charsets.UTF_8)
        ex.responseHeaders.add("Content-Type", "application/json;charset=utf-8")
        ex.sendResponseHeaders(200, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    /** Clicks a ShadowButton: its listener sits on the inner button. */
    private fun clickShadowButton(button: View) {
        button.findViewById<View>(R.id.mBtn).performClick()
    }

    @Test
    fun withdrawsTheBalanceWithTheSmsCode() {
        val activity = Robolectric.buildActivity(WithdrawActivity::class.java).setup().get()
        val looper = shadowOf(Looper.getMainLooper())
        looper.idle()

        assertTrue(requests.contains("info"))
        assertEquals("¥ 100.00", activity.findViewById<TextView>(R.id.tv_can_withdraw_money).text.toString())
        assertEquals("Test Bank", activity.findViewById<TextView>(R.id.tv_bank_name).text.toString())

        // The click throttle needs time since the last click.
        looper.idleFor(1, TimeUnit.SECONDS)
        clickShadowButton(activity.findViewById(R.id.sbtn_next))
        looper.idle()
        val codeDialog: Dialog = ShadowDialog.getLatestDialog()
        assertNotNull(codeDialog.findViewById(R.id.code_view))

        codeDialog.findViewById<View>(R.id.tv_get_code_again).performClick()
        looper.idle()
        assertTrue(requests.contains("code?amount=10000"))

        listOf(R.id.et_number_1, R.id.et_number_2, R.id.et_number_3, R.id.et_number_4).forEachIndexed { i, id ->
            codeDialog.findViewById<EditText>(id).setText("${i + 1}")
        }
        clickShadowButton(codeDialog.findViewById(R.id.sbtn_confirm))
        looper.idle()

        assertTrue(requests.any { it.startsWith("withdraw ") && it.contains("amount=10000") && it.contains("code=1234") })
        val successDialog = ShadowDialog.getLatestDialog()
        assertNotNull(successDialog.findViewById(R.id.tv_cancel))
        successDialog.findViewById<View>(R.id.tv_cancel).performClick()
        assertTrue(activity.isFinishing)
    }
}
