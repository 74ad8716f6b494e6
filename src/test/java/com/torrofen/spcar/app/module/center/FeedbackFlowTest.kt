package com.torrofen.spcar.app.module.center

import android.os.Looper
import android.view.View
import android.widget.EditText
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.module.center.basic.view.UserFeedBackActivity
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ServerConfig
import unnamed.ServiceLocator
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList

/** J7 feedback from its screen: text typed, submit -> POST v1/feedback (content) -> the screen closes. */
@RunWith(RobolectricTestRunner::class)
class FeedbackFlowTest {

    private lateinit var server: HttpServer
    private val bodies = CopyOnWriteArrayList<String>()

    @Before
    fun startServer() {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/driver-api/v1/feedback") { ex ->
            bodies.add(URLDecoder.decode(ex.requestBody.readBytes().toString(Charsets.UTF_8), "UTF-8"))
            val bytes = """{"result":0,"error_code":"0","message":"ok","data":null}""".toByteArray(Charsets.UTF_8)
            ex.responseHeaders.add("Content-Type", "application/json;charset=utf-8")
            ex.sendResponseHeaders(200, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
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

    @Test
    fun blankFeedbackCannotBeSentAndTextIsSubmitted() {
        val activity = Robolectric.buildActivity(UserFeedBackActivity::class.java).setup().get()
        val input = activity.findViewById<EditText>(R.id.et_input)
        val submit = activity.findViewById<View>(R.id.sbtn_comit_feed_back).findViewById<View>(R.id.mBtn)

        input.setText("   ")
        assertFalse(activity.canComit)
        submit.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(bodies.isEmpty())

        input.setText("the map is slow")
        assertTrue(activity.canComit)
        submit.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("content=the map is slow"), bodies.toList())
        assertTrue(activity.isFinishing)
    }
}
