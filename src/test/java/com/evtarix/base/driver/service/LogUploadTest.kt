package com.evtarix.base.driver.service

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import backend.DriverBackend
import backend.TestServers
import com.alibaba.fastjson.JSON
import com.torrofen.spcar.app.service.ProdAppService
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.io.ByteArrayInputStream
import java.util.zip.ZipInputStream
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
import unnamed.LogDBManager
import unnamed.PushMessageDelegate

/** Log upload on request: a CacheFileUpload push makes the driver service zip the log DB, put it into OSS and report it. */
@RunWith(RobolectricTestRunner::class)
class LogUploadTest {

    private lateinit var server: DriverBackend
    private val phone = "13800000016"

    @Before
    fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        server = TestServers.backend()
        TestServers.signIn(server, phone)
    }

    @After
    fun tearDown() {
        server.stop()
        RxJavaPlugins.reset()
    }

    @Test
    fun cacheFileUploadPushPutsTheZippedLogDbIntoTheStore() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions("com.torrofen.spcar.app.permission.REMOTE_SERVICE_PERMISSION")
        // The log worker the application starts lives for the process; its database opens in this test's app.
        LogDBManager.getInstance.initDB()
        val daemon = Robolectric.buildService(DriverDaemonService::class.java).create()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, DriverDaemonService::class.java),
            daemon.get().onBind(Intent(app, DriverDaemonService::class.java)))
        val service = Robolectric.buildService(ProdAppService::class.java).create()
        shadowOf(Looper.getMainLooper()).idle()
        try {
            // The daemon's MQTT client hands the platform's push over as it arrives.
            server.requestLogUpload(phone, "task-9")
            PushMessageDelegate.getInstance.postLog(server.pushes.last().second)
            repeat(400) {
                shadowOf(Looper.getMainLooper()).idle()
                if (server.uploads.isEmpty()) Thread.sleep(25)
            }

            val report = JSON.parseObject(server.uploads.single())
            assertEquals("task-9", report.getString("taskId"))
            val key = report.getString("fileUrl").substringAfter("/${server.ossBucket}/")
            assertTrue(key, key.contains("/dzcxlog/"))
            val names = mutableListOf<String>()
            ZipInputStream(ByteArrayInputStream(server.objectBytes(server.ossBucket, key)!!)).use { zip ->
                generateSequence { zip.nextEntry }.forEach { names.add(it.name) }
            }
            assertTrue(names.toString(), names.any { it.endsWith("dzcxlog.db") })
        } finally {
            service.destroy()
            daemon.destroy()
        }
    }
}
