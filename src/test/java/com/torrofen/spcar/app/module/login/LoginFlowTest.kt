package com.torrofen.spcar.app.module.login

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.module.home.HomeActivity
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
import unnamed.DriverSession
import unnamed.ServerConfig
import unnamed.ServiceLocator
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/**
 * J7 login with an SMS code, from the login screen: phone -> code request -> code step -> login -> tokens stored, home opened.
 * The backend is a small HTTP server on the loopback address.
 */
@RunWith(RobolectricTestRunner::class)
class LoginFlowTest {

    private lateinit var server: HttpServer
    private val codeRequests = CopyOnWriteArrayList<String>()
    private val loginBodies = CopyOnWriteArrayList<String>()

    @Before
    fun startServer() {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/driver-api/v1/security/login-code") { ex ->
            codeRequests.add(ex.requestURI.query ?: "")
            reply(ex, """{"result":0,"error_code":"0","message":"ok","data":{"tips":"code sent"}}""")
        }
        server.createContext("/driver-api/v1/security/login") { ex ->
            val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            loginBodies.add(body)
            if (body.contains("\"1234\"") && body.contains("\"13812345678\"")) {
                reply(ex, """{"result":0,"error_code":"0","message":"ok","data":{"token":"t1","loginToken":"lt1","valid":1}}""")
            } else {
                reply(ex, """{"result":1,"error_code":"40000","message":"wrong code","data":null}""")
            }
        }
        server.start()
        ServerConfig.setServerHost("http://localhost:${server.address.port}/driver-api/")
        ServiceLocator.clearAll()
        // Requests run on the calling thread; results still come back through the main looper.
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
    fun smsCodeLoginStoresTheTokensAndOpensHome() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

        val phone = activity.findViewById<EditText>(R.id.et_phone)
        phone.setText("13812345678")
        assertEquals("138 1234 5678", phone.text.toString())
        activity.findViewById<TextView>(R.id.tv_phone_commit).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("phone=13812345678"), codeRequests.toList())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ll_input_code).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ll_input_phone).visibility)
        assertEquals("code sent", activity.findViewById<TextView>(R.id.tvLoginTips).text.toString())

        listOf(R.id.et_number_1, R.id.et_number_2, R.id.et_number_3, R.id.et_number_4).forEachIndexed { i, id ->
            activity.findViewById<EditText>(id).setText("${i + 1}")
        }
        val commit = activity.findViewById<TextView>(R.id.tv_code_commit)
        assertTrue(commit.isEnabled)
        commit.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, loginBodies.size)
        assertEquals("t1", ServiceLocator.httpToken)
        assertEquals("lt1", ServiceLocator.httpLoginToken)
        assertEquals("13812345678", DriverSession.getInstance.phone)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, next.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
