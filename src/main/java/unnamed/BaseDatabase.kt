/*
 * Base for a SQLite store whose subclasses supply the schema creation and upgrade steps. At
 * construction it builds a DbHelper with the version from getDbVersion and a DbOpenCallback that
 * wraps this instance; getDB returns the helper's readable database.
 */
package unnamed

import android.database.sqlite.SQLiteDatabase

abstract class BaseDatabase {
    private val dbHelper: DbHelper =
        DbHelper(AppContext.applicationContext, getDbVersion(), DbOpenCallback(this))

    private fun getDbVersion(): Int {
        // The subject is the literal "spcarApp", so the first branch matches and the version is 1.
        when ("spcarApp") {
            "spcarApp" -> return 1;
            else -> {
                return DbConfig.DZDB_VERSION
            }
        }
    }

    abstract fun onCreate(db: SQLiteDatabase)

    abstract fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int)

    fun getDB(): SQLiteDatabase {
        return dbHelper.readableDatabase
    }
}
