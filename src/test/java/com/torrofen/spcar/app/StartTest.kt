package com.torrofen.spcar.app

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.torrofen.spcar.app.module.SplashActivity
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AppContext

/** The program's start: the manifest's application, then the launcher behind the integrity gate. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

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
}
