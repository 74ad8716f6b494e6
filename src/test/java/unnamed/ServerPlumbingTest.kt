package unnamed

import android.os.Looper
import com.evtarix.base.driver.bean.CancelCountsBean
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.ixdevan.app.BaseResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/**
 * J2 server plumbing through the real classes: ServiceLocator -> ApiClientFactory (Retrofit, OkHttp with the
 * Timing/Token/Cache interceptors) against a small HTTP server on the loopback address, then ApiObserver.
 */
@RunWith(RobolectricTestRunner::class)
class ServerPlumbingTest {

    private lateinit var server: HttpServer
    private val authorizations = CopyOnWriteArrayList<String?>()

    @Before
    fun startServer() {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        // An access token "old" is expired (40120); auto-login with login token "lt1" issues "new"/"lt2".
        server.createContext("/driver-api/v1/driver/cancel-count") { ex ->
            val auth = ex.requestHeaders.getFirst("Authorization")
            authorizations.add(auth)
            when (auth) {
                "new" -> reply(ex, """{"result":0,"error_code":"0","message":"ok","data":{"cancelCounts":2,"driverGetOrderProbability":"90%"}}""")
                "limited" -> reply(ex, """{"result":1,"error_code":"40310","message":"too many cancels","data":null}""")
                else -> reply(ex, """{"result":1,"error_code":"40120","message":"token expired","data":null}""")
            }
        }
        server.createContext("/driver-api/v1/security/auto-login") { ex ->
            val query = ex.requestURI.query ?: ""
            if (query.contains("loginToken=lt1")) {
                reply(ex, """{"result":0,"error_code":"0","message":"ok","data":{"token":"new","loginToken":"lt2","valid":1}}""")
            } else {
                reply(ex, """{"result":1,"error_code":"40150","message":"login expired","data":null}""")
            }
        }
        server.start()
        ServerConfig.setServerHost("http://localhost:${server.address.port}/driver-api/")
        // Services are cached per class; a new host needs new ones.
        ServiceLocator.clearAll()
    }

    @After
    fun stopServer() {
        server.stop(0)
    }

    private fun reply(ex: HttpExchange, body: String) {
        val bytes = body.toByteArray(Charsets.UTF_8)
        ex.responseHeaders.add("Content-Type", "application/json;charset=utf-8")
        ex.sendResponseHeaders(200, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    @Test
    fun expiredTokenIsRefreshedAndTheRequestReplayed() {
        ServiceLocator.httpToken = "old"
        ServiceLocator.httpLoginToken = "lt1"

        val response = ServiceLocator.getService(ApiService::class.java).getOrderCancelCounts().blockingFirst()

        // The first answer (40120) was dropped, the tokens were refreshed and the request went out again.
        assertEquals(0, response.result)
        assertEquals(2, response.data.cancelCounts)
        assertEquals(listOf("old", "new"), authorizations.toList())
        assertEquals("new", ServiceLocator.httpToken)
        assertEquals("lt2", ServiceLocator.httpLoginToken)
    }

    @Test
    fun aServerStatusReachesTheObserverAsApiException() {
        ServiceLocator.httpToken = "limited"
        ServiceLocator.httpLoginToken = ""
        var success: BaseResponse<CancelCountsBean>? = null
        val serverErrors = ArrayList<ApiException>()
        val failures = ArrayList<ApiException>()
        val observer = object : ApiObserver<BaseResponse<CancelCountsBean>>(AppContext.applicationContext, false, false) {
            override fun onSuccess(t: BaseResponse<CancelCountsBean>) {
                success = t
            }

            override fun onServerError(e: ApiException) {
                serverErrors.add(e)
                super.onServerError(e)
            }

            override fun onFailure(e: ApiException) {
                failures.add(e)
            }
        }

        ServiceLocator.getService(ApiService::class.java).getOrderCancelCounts()
            .compose(RxTransformers.emptyTransformer())
            .subscribe(observer)
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(success)
        assertEquals(1, serverErrors.size)
        assertEquals(1, failures.size)
        val e = failures[0]
        assertEquals(ApiMessages.RETURN_ERROR, e.errorCode)
        assertEquals(ErrorCode.CANCEL_TIMES_OVER_LIMIT.code, e.serverStatus)
        assertEquals("too many cancels", e.message)
        assertTrue(observer.isDisposed)
    }
}
