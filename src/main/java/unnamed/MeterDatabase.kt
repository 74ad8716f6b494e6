/*
 * Lazily created singleton database that holds the meter OBD and GPS tables. Both tables are
 * created in onCreate. resetDatabase empties them by dropping and recreating both on the database
 * from getDB().
 */
package unnamed

import android.database.sqlite.SQLiteDatabase
import androidx.annotation.CallSuper

open class MeterDatabase : BaseDatabase() {

    companion object {

        val instance: MeterDatabase by lazy(LazyThreadSafetyMode.SYNCHRONIZED){
            MeterDatabase()
        }
    }

    fun resetDatabase() {
        val db = getDB()
        db.execSQL("drop table if exists " + MeterSqlConstants.METER_OBD_TABLE)
        db.execSQL("drop table if exists " + MeterSqlConstants.METER_GPS_TABLE)
        createObdTable(db)
        createGpsTable(db)
    }

    @CallSuper
    override fun onCreate(db: SQLiteDatabase) {
        createObdTable(db)
        createGpsTable(db)
    }

    /**
     * Upgrades leave existing tables untouched, because dropAndRecreateTables is not called from
     * here.
     */
    @CallSuper
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {

    }

    /**
     * Does the same as resetDatabase, but on the database passed in; the version arguments are not
     * used.
     */
    fun dropAndRecreateTables(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("drop table if exists " + MeterSqlConstants.METER_OBD_TABLE)
        db.execSQL("drop table if exists " + MeterSqlConstants.METER_GPS_TABLE)
        createObdTable(db)
        createGpsTable(db)
    }

    private fun createObdTable(database: SQLiteDatabase) {
        database.execSQL(MeterSqlConstants.METER_OBD_SQL_CREATE)
    }

    private fun createGpsTable(database: SQLiteDatabase) {
        database.execSQL(MeterSqlConstants.METER_GPS_SQL_CREATE)
    }

}
