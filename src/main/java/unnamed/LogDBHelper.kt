package unnamed

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * Log database dzcxlog.db with its one table t_log; the database file is either the given absolute
 * path or the app's default database directory.
 */
class LogDBHelper(context: Context, dbPath: String) : SQLiteOpenHelper(context, dbPath, null, 1) {

    constructor(context: Context) : this(context, "dzcxlog.db")

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS t_log (time INTEGER, formatTime TEXT, type TEXT, info TEXT, process_id TEXT, thread_id TEXT)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }
}
