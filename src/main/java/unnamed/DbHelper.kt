/*
 * Opens the database named in DbConfig at the version the caller passes, keeps the push table in
 * place, and reports creation and upgrades to an optional listener.
 */
package unnamed

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

internal class DbHelper(context: Context, dbVersion: Int, private val listener: DbListener?)
    : SQLiteOpenHelper(context, DbConfig.DZDB_NAME, null, dbVersion) {
    override fun onCreate(db: SQLiteDatabase) {
        createTables(db)
        listener?.onDbCreated(db)
    }

    /**
     * An upgrade drops the push table and rebuilds it, so any stored push rows are lost. The
     * listener hears about it only after the new table exists.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL(DbConfig.SQL_DROP_PUSH_TABLE)
        createTables(db)
        listener?.onDbUpgraded(db, oldVersion, newVersion)
    }

    private fun createTables(db: SQLiteDatabase) {
        db.execSQL(DbConfig.SQL_TABLE_PUSH_CREATE)
    }

    interface DbListener {
        fun onDbCreated(db: SQLiteDatabase)
        fun onDbUpgraded(db: SQLiteDatabase, oldVersion: Int, newVersion: Int)
    }
}
