package unnamed

import android.os.Looper
import backend.DriverBackend
import backend.TestServers
import com.evtarix.base.driver.model.SmsCodeModel
import com.ixdevan.app.BaseResponse
import com.torrofen.spcar.app.module.login.AutoLoginActivity
import com.torrofen.spcar.app.module.login.LoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Server plumbing through the real classes: ServiceLocator -> ApiClientFactory (Retrofit, OkHttp with the
 * Timing/Token/Cache interceptors) against the backend stand-in, then ApiObserver's error mapping.
 */
@RunWith(RobolectricTestRunner::class)
class ServerPlumbingTest {

    private lateinit var server: DriverBackend

    @Before
    fun startServer() {
        server = TestServers.backend()
        TestServers.signIn(server, "13900000001")
    }

    @After
    fun stopServer() {
        server.stop()
        DriverSession.getInstance.clearSession()
        ServiceLocator.httpLoginToken = ""
    }

    private fun api() = ServiceLocator.getService(ApiService::class.java)

    @Test
    fun expiredTokenIsRefreshedAndTheRequestReplayed() {
        val token = ServiceLocator.httpToken
        server.expireToken()

        val response = api().getDriverInfo().blockingFirst()

        // The first answer (40120) was dropped, the tokens were refreshed by auto-login and the request went out again.
        assertEquals(0, response.result)
        assertEquals("13900000001", response.data.phone)
        assertNotEquals(token, ServiceLocator.httpToken)
    }

    @Test
    fun aLoginTokenErrorEndsTheSessionAndAMirrorLoginOpensAutoLogin() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // 40160 on the refresh: the auto-login screen opens.
        server.driver("13900000001").mirrorOnline = true
        server.expireToken()
        assertEquals(ErrorCode.TOKEN_EXPIRED.code, api().getDriverInfo().blockingFirst().error_code)
        assertEquals(AutoLoginActivity::class.java.name, app.nextStartedActivity.component!!.className)

        // 40150 on the refresh (the token error dropped the request token, so this one is 40100): the session is
        // cleared and login opens.
        server.driver("13900000001").mirrorOnline = false
        server.expireLoginToken()
        assertEquals(ErrorCode.NO_TOKEN.code, api().getDriverInfo().blockingFirst().error_code)
        assertEquals(LoginActivity::class.java.name, app.nextStartedActivity.component!!.className)
        assertEquals("", ServiceLocator.httpToken)
        assertEquals("", DriverSession.getInstance.phone)
    }

    @Test
    fun serverStatusAndNetworkFailureReachTheObserverAsApiException() {
        val failures = ArrayList<ApiException>()
        var success: BaseResponse<SmsCodeModel>? = null
        val observer = {
            object : ApiObserver<BaseResponse<SmsCodeModel>>(AppContext.applicationContext, false, false) {
                override fun onSuccess(t: BaseResponse<SmsCodeModel>) {
                    success = t
                }

                override fun onFailure(e: ApiException) {
                    failures.add(e)
                }
            }
        }

        api().getLoginCode("123").compose(RxTransformers.emptyTransformer()).subscribe(observer())
        shadowOf(Looper.getMainLooper()).idle()
        server.stop()
        api().getLoginCode("13900000001").compose(RxTransformers.emptyTransformer()).subscribe(observer())
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(success)
        assertEquals(2, failures.size)
        assertEquals(ApiMessages.RETURN_ERROR, failures[0].errorCode)
        assertEquals(ErrorCode.INVALID_PHONE.code, failures[0].serverStatus)
        assertEquals("无效手机号码", failures[0].message)
        assertEquals(ApiMessages.NETWORK_ERROR, failures[1].errorCode)
        assertEquals("", failures[1].serverStatus)
    }
}
