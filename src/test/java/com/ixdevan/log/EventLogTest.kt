package com.ixdevan.log

import android.database.sqlite.SQLiteDatabase
import android.view.View
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.test.TestProdAppActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.LogDBManager

/** Event logging: a click on a screen is queued by LogAutoHelper and written by the log worker into dzcxlog.db. */
@RunWith(RobolectricTestRunner::class)
class EventLogTest {

    private fun clickRows(): Int {
        val db = SQLiteDatabase.openDatabase(LogDBManager.getInstance.DBPath, null, SQLiteDatabase.OPEN_READONLY)
        try {
            db.rawQuery("SELECT COUNT(*) FROM t_log WHERE type = ? AND info LIKE ?",
                arrayOf("event", "%.TestProdAppActivity:onClick:%")).use {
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
}
