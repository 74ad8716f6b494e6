/*
 * Forwards DbHelper's database-created and database-upgraded events to the matching onCreate and
 * onUpgrade of the given BaseDatabase.
 */
package unnamed

import android.database.sqlite.SQLiteDatabase

internal class DbOpenCallback(private val helper: BaseDatabase) : DbHelper.DbListener {
    override fun onDbCreated(db: SQLiteDatabase) {
        helper.onCreate(db)
    }

    override fun onDbUpgraded(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        helper.onUpgrade(db, oldVersion, newVersion)
    }
}
