package com.torrofen.spcar.app.module.wallet

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.module.wallet.ui.WalletActivity
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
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
import unnamed.WalletDialogClickListener
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/**
 * J1 wallet overview from the wallet screen: balances, card and recent bills are shown; unbinding the card
 * (confirm in the unbind dialog) sends DELETE v1/bankcard and reloads the account.
 * The backend is a small HTTP server on the loopback address that keeps the card state.
 */
@RunWith(RobolectricTestRunner::class)
class WalletFlowTest {

    private lateinit var server: HttpServer
    private val requests = CopyOnWriteArrayList<String>()
    @Volatile private var cardBound = true

    @Before
    fun startServer() {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/driver-api/v1/account-info") { ex ->
            requests.add("GET account-info")
            val card = if (cardBound) """{"bankName":"Test Bank","cardNumber":"6222001234565678","bankNumber":"102100099996"}""" else "null"
            reply(ex, """{"result":0,"error_code":"0","message":"ok","data":{"availableAmount":12345,"comingAmount":0,"bankAccountInfo":$card}}""")
        }
        server.createContext("/driver-api/v1/bills") { ex ->
            requests.add("GET bills?" + ex.requestURI.query)
            reply(ex, """{"result":0,"error_code":"0","message":"ok","data":{"counts":1,"left":0,"nextOffset":1,"bills":[""" +
                    """{"orderId":"o1","amount":2000,"createTime":"2026-12-01 10:00:00","inOutStatus":"IN","name":"Order income",""" +
                    """"type":"ORDER_EARN","tradeStatus":"SUCCESS","orderCharge":{"tripAmount":2000,"parkFee":0,"tollFee":0}}]}}""")
        }
        server.createContext("/driver-api/v1/bankcard") { ex ->
            requests.add(ex.requestMethod + " bankcard")
            if (ex.requestMethod == "DELETE") cardBound = false
            reply(ex, """{"result":0,"error_code":"0","message":"ok","data":null}""")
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

    @Test
    fun showsTheAccountAndUnbindsTheCard() {
        val activity = Robolectric.buildActivity(WalletActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("123.45", activity.findViewById<TextView>(R.id.tv_wallet_amout_availableprice).text.toString())
        assertEquals("Test Bank", activity.findViewById<TextView>(R.id.tv_wallet_bankName).text.toString())
        assertEquals("**** 5678", activity.findViewById<TextView>(R.id.tv_bank_num).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tv_wallet_withdraw).visibility)
        assertTrue(requests.any { it.startsWith("GET bills?") && it.contains("limit=100") && it.contains("offset=0") })
        val list = activity.findViewById<RecyclerView>(R.id.mRecyclerView)
        assertEquals(1, list.adapter!!.itemCount)

        val accountLoads = requests.count { it == "GET account-info" }
        activity.showUnbindDialog()
        WalletDialogClickListener(activity).onClick(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE)
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(requests.contains("DELETE bankcard"))
        assertEquals(accountLoads + 1, requests.count { it == "GET account-info" })
        assertEquals(activity.getString(R.string.title_bind_card), activity.findViewById<TextView>(R.id.tv_wallet_bankName).text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tv_bank_num).visibility)
    }
}
