package unnamed

import android.app.AlarmManager
import android.app.Application
import com.tencent.bugly.beta.Beta
import com.tencent.bugly.beta.tinker.TinkerManager
import com.tencent.tinker.lib.service.PatchResult
import com.torrofen.spcar.app.test.TestProdAppActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Hot fix: the patch listeners the start installed into Bugly and Tinker. */
@RunWith(RobolectricTestRunner::class)
class HotfixTest {

    @After
    fun resetPatch() {
        PatchManager.setPatchReady(false)
    }

    @Test
    fun anAppliedPatchRestartsTheResumedScreenAndARollbackAsksForARestart() {
        val app: Application = RuntimeEnvironment.getApplication()
        // The start hooks the monitor to the process's first application only; each test here has a new one.
        app.registerActivityLifecycleCallbacks(ActivityLifecycleObserver(AppFrontBackMonitor.instance))
        val activity = Robolectric.buildActivity(TestProdAppActivity::class.java).setup().get()
        // Bugly keeps Tinker's patch result listener in a field with no getter.
        val installed = TinkerManager::class.java.getDeclaredField("patchResultListener")
            .apply { isAccessible = true }.get(null) as TinkerManager.TinkerPatchResultListener

        installed.onPatchResult(PatchResult().apply { isSuccess = true })

        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!
        assertEquals(1000.0, (alarm.triggerAtTime - System.currentTimeMillis()).toDouble(), 500.0)
        assertEquals(TestProdAppActivity::class.java.name, shadowOf(alarm.operation).savedIntent.component!!.className)
        assertTrue(activity.isFinishing)

        PatchManager.setPatchReady(false)
        Beta.betaPatchListener.onPatchRollback()
        assertTrue(PatchManager.shouldRestart())
    }
}
