package com.torrofen.spcar.app.module.login

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import backend.DriverBackend
import backend.TestServers
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.module.home.HomeActivity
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.ApiService
import unnamed.DriverSession
import unnamed.ServiceLocator
import unnamed.TimeThrottle

/** Login with an SMS code, from the login screen: phone -> code request -> code step -> login -> tokens stored, home opened. */
@RunWith(RobolectricTestRunner::class)
class LoginFlowTest {

    private lateinit var server: DriverBackend

    @Before
    fun startServer() {
        server = TestServers.backend()
        // Requests run on the calling thread; results still come back through the main looper.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun stopServer() {
        RxJavaPlugins.reset()
        server.stop()
        DriverSession.getInstance.clearSession()
        ServiceLocator.httpLoginToken = ""
    }

    private fun enterCode(activity: LoginActivity, code: String) {
        listOf(R.id.et_number_1, R.id.et_number_2, R.id.et_number_3, R.id.et_number_4).forEachIndexed { i, id ->
            activity.findViewById<EditText>(id).setText(code.substring(i, i + 1))
        }
    }

    @Test
    fun smsCodeLoginStoresTheTokensAndOpensHome() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

        val phone = activity.findViewById<EditText>(R.id.et_phone)
        phone.setText("13812345678")
        assertEquals("138 1234 5678", phone.text.toString())
        activity.findViewById<TextView>(R.id.tv_phone_commit).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val code = server.smsCode("13812345678")!!
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ll_input_code).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ll_input_phone).visibility)
        assertEquals("验证码已发送至 13812345678", activity.findViewById<TextView>(R.id.tvLoginTips).text.toString())

        listOf(R.id.et_number_1, R.id.et_number_2, R.id.et_number_3, R.id.et_number_4).forEachIndexed { i, id ->
            activity.findViewById<EditText>(id).setText(code.substring(i, i + 1))
        }
        val commit = activity.findViewById<TextView>(R.id.tv_code_commit)
        assertTrue(commit.isEnabled)
        commit.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The code is used up and the stored token opens the driver's profile at the stand-in.
        assertEquals(null, server.smsCode("13812345678"))
        assertTrue(ServiceLocator.httpLoginToken.isNotEmpty())
        assertEquals("13812345678", ServiceLocator.getService(ApiService::class.java).getDriverInfo().blockingFirst().data.phone)
        assertEquals("13812345678", DriverSession.getInstance.phone)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, next.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun anEmptyPhoneAWrongCodeAndAMirrorLoginShowTheirMessages() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

        shadowOf(activity.findViewById<TextView>(R.id.tv_phone_commit)).checkedPerformClick()
        assertEquals("手机号格式有误，请重新输入", ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ll_input_phone).visibility)

        activity.findViewById<EditText>(R.id.et_phone).setText("13812345678")
        activity.findViewById<TextView>(R.id.tv_phone_commit).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val code = server.smsCode("13812345678")!!
        enterCode(activity, if (code == "1234") "4321" else "1234")
        activity.findViewById<TextView>(R.id.tv_code_commit).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The stand-in answers 40001 and the observer shows its message; the code stays valid and the screen stays.
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast())
        assertEquals(code, server.smsCode("13812345678"))
        assertFalse(activity.isFinishing)

        // 40170, the car mirror holds the login: the dialog tells why.
        server.driver("13812345678").mirrorOnline = true
        enterCode(activity, code)
        activity.findViewById<TextView>(R.id.tv_code_commit).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("后视镜已登录，app不允许登录",
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_sub_title).text.toString())
        assertFalse(activity.isFinishing)
    }

    /** TokenInterceptor opens this screen on 40160; its button logs in again with the stored login token. */
    @Test
    fun autoLoginScreenRenewsTheTokenAndOpensHome() {
        TestServers.signIn(server, "13812345678")
        val token = ServiceLocator.httpToken
        val activity = Robolectric.buildActivity(AutoLoginActivity::class.java).setup().get()

        TimeThrottle.lastTimeMillions = 0
        activity.findViewById<View>(R.id.mBtAutoLogin).findViewById<View>(R.id.mBtn).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(token != ServiceLocator.httpToken)
        assertEquals("13812345678", ServiceLocator.getService(ApiService::class.java).getDriverInfo().blockingFirst().data.phone)
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun autoLoginFailuresShowTheMirrorDialogOrGoBackToLogin() {
        TestServers.signIn(server, "13812345678")
        server.driver("13812345678").mirrorOnline = true
        val activity = Robolectric.buildActivity(AutoLoginActivity::class.java).setup().get()
        TimeThrottle.lastTimeMillions = 0
        activity.findViewById<View>(R.id.mBtAutoLogin).findViewById<View>(R.id.mBtn).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // 40160: the dialog tells why and the button comes back for another try.
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("后视镜已登录，app不允许登录", dialog.findViewById<TextView>(R.id.tv_sub_title).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.mBtAutoLogin).visibility)
        assertFalse(activity.isFinishing)

        // 40150: the session is cleared and the login screen opens.
        server.driver("13812345678").mirrorOnline = false
        server.expireLoginToken()
        TimeThrottle.lastTimeMillions = 0
        activity.findViewById<View>(R.id.mBtAutoLogin).findViewById<View>(R.id.mBtn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals("", ServiceLocator.httpToken)
        assertTrue(activity.isFinishing)
    }
}
