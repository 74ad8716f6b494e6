package com.torrofen.spcar.app

import android.app.Application
import android.os.Looper
import backend.DriverBackend
import backend.TestServers
import org.robolectric.RuntimeEnvironment
import com.torrofen.spcar.app.module.SplashActivity
import com.torrofen.spcar.app.module.home.HomeActivity
import com.torrofen.spcar.app.module.login.LoginActivity
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AppContext
import unnamed.DriverSession
import unnamed.ServiceLocator

/** The program's start: the manifest's application, then the launcher behind the integrity gate. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    private var server: DriverBackend? = null

    @After
    fun stopServer() {
        server?.let {
            RxJavaPlugins.reset()
            it.stop()
            DriverSession.getInstance.clearSession()
            ServiceLocator.httpLoginToken = ""
        }
    }

    @Test
    fun splashClosesBehindTheSecurityGate() {
        val app: Application = RuntimeEnvironment.getApplication()
        assertTrue(app is ProdApplicationProxy)
        assertNotNull(AppContext.applicationContext)

        val splash = Robolectric.buildActivity(SplashActivity::class.java).create().get()

        // The gate refuses here, so the splash closes before it starts location, services or login.
        assertTrue(splash.isFinishing)
        assertNull(shadowOf(app).nextStartedService)
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    /** The auto-login step the splash runs (behind the gate) once location and permissions are ready. */
    @Test
    fun splashAutoLoginOpensHomeWithStoredTokensAndLoginWhenTheyFail() {
        val server = TestServers.backend().also { server = it }
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        TestServers.signIn(server, "13700000001")
        val token = ServiceLocator.httpToken

        val splash = Robolectric.buildActivity(SplashActivity::class.java).create().get()
        splash.tryAutoLogin()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(HomeActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(token != ServiceLocator.httpToken)

        // A login token the server no longer honours (40150): session cleared, login opened.
        server.expireLoginToken()
        val again = Robolectric.buildActivity(SplashActivity::class.java).create().get()
        again.tryAutoLogin()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(LoginActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
        assertEquals("", ServiceLocator.httpToken)
    }
}
