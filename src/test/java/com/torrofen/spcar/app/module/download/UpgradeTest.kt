package com.torrofen.spcar.app.module.download

import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import backend.DriverBackend
import backend.TestServers
import com.ixdevan.model.UpgradeInfoModel
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.module.download.ui.UpGradeDownloadActivity
import com.torrofen.spcar.app.module.setting.SettingActivity
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.security.MessageDigest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.IntentKeys
import unnamed.UpgradeManager

/** App upgrade: an offered upgrade opens the upgrade screen, which downloads the APK from the stand-in and installs it. */
@RunWith(RobolectricTestRunner::class)
class UpgradeTest {

    private lateinit var server: DriverBackend

    @Before
    fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        server = TestServers.backend()
        TestServers.signIn(server, "13800000014")
        // The manager is made once per process; an earlier test's Application gave it another storage folder.
        UpgradeManager::class.java.getDeclaredField("saveDir").apply { isAccessible = true }
            .set(UpgradeManager.getInstance, Environment.getExternalStorageDirectory().path + "/dzcx/update/")
    }

    @After
    fun tearDown() {
        server.stop()
        RxJavaPlugins.reset()
    }

    @Test
    fun offeredUpgradeOpensTheScreenAndTheDownloadedApkIsInstalled() {
        // An APK whose MD5 starts with a zero, as a sign can.
        val apk = generateSequence(0) { it + 1 }.map { "apk-$it".toByteArray() }
            .first { MessageDigest.getInstance("MD5").digest(it)[0].toInt() and 0xf0 == 0 }
        server.publishUpgrade("9.9.9", UpgradeInfoModel.RECOMMEND, apk, "修复已知问题")
        val app = RuntimeEnvironment.getApplication()

        Robolectric.buildActivity(SettingActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val open = shadowOf(app).nextStartedActivity
        assertEquals(UpGradeDownloadActivity::class.java.name, open.component!!.className)
        val info = open.getSerializableExtra(IntentKeys.AUTO_UPGRADE_INFO) as UpgradeInfoModel
        assertEquals("9.9.9", info.version)

        val screen = Robolectric.buildActivity(UpGradeDownloadActivity::class.java, open).setup().get()
        assertEquals("修复已知问题", screen.findViewById<TextView>(R.id.tv_sub_title).text.toString())
        screen.findViewById<View>(R.id.btn_download).performClick()
        val progress = screen.findViewById<ProgressBar>(R.id.sb_downLoad_progress)
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (progress.progress < 100) Thread.sleep(25)
        }
        assertEquals(100, progress.progress)
        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)

        // The cached APK passes the MD5 check against the sign and is installed again at once.
        assertTrue(UpgradeManager.getInstance.isSameUpgrade(info))
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).nextStartedActivity.action)
    }
}
