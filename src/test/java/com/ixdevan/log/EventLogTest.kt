package com.ixdevan.log

import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.view.View
import com.evtarix.base.driver.service.DriverDaemonService
import com.ixdevan.model.LogInfo
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.test.TestProdAppActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.DZDaemonService
import unnamed.LogDBManager

/** Event logging: a click on a screen is queued by LogAutoHelper and written by the log worker into dzcxlog.db. */
@RunWith(RobolectricTestRunner::class)
class EventLogTest {

    private fun clickRows(): Int = rows("%.TestProdAppActivity:onClick:%")

    private fun rows(info: String): Int {
        val db = SQLiteDatabase.openDatabase(LogDBManager.getInstance.DBPath, null, SQLiteDatabase.OPEN_READONLY)
        try {
            db.rawQuery("SELECT COUNT(*) FROM t_log WHERE type = ? AND info LIKE ?", arrayOf("event", info)).use {
                it.moveToFirst()
                return it.getInt(0)
            }
        } finally {
            db.close()
        }
    }

    @Test
    fun clickLandsARowInTheLogDb() {
        // The worker the application starts lives for the process; its database opens in this test's app.
        LogDBManager.getInstance.initDB()
        val activity = Robolectric.buildActivity(TestProdAppActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.btn_1).performClick()
        repeat(400) { if (clickRows() == 0) Thread.sleep(25) }
        assertEquals(1, clickRows())
    }

    @Test
    fun daemonDropsLogsOlderThanThreeDaysAndTakesLogsThroughItsBinder() {
        LogDBManager.getInstance.initDB()
        val day = 24 * 60 * 60 * 1000L
        LogDBManager.getInstance.insertLog(LogInfo("event", "old").apply { time = System.currentTimeMillis() - 3 * day - 60_000 })
        LogDBManager.getInstance.insertLog(LogInfo("event", "recent").apply { time = System.currentTimeMillis() - 2 * day })

        val daemon = Robolectric.buildService(DriverDaemonService::class.java).create().get()
        shadowOf(daemon.application).grantPermissions("com.torrofen.spcar.app.permission.REMOTE_SERVICE_PERMISSION")
        assertEquals(0 to 1, rows("old") to rows("recent"))

        DZDaemonService.Stub.asInterface(daemon.onBind(Intent(daemon, DriverDaemonService::class.java)))!!
            .pushLogInfo(LogInfo("event", "pushed"))
        repeat(400) { if (rows("pushed") == 0) Thread.sleep(25) }
        assertEquals(1, rows("pushed"))
    }
}
