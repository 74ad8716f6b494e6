/*
 * A lazily built singleton MeterDatabase whose upgrade runs the base upgrade and then, whenever
 * the version rises, calls dropAndRecreateTables.
 */
package unnamed

import android.database.sqlite.SQLiteDatabase

class ProdAppDBManager : MeterDatabase() {
    override fun onCreate(db: SQLiteDatabase) {
        super.onCreate(db)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        super.onUpgrade(db, oldVersion, newVersion)
        // An equal or lower newVersion skips the drop step, for example when going from 3 to 3.
        if (newVersion > oldVersion) {
            dropAndRecreateTables(db, oldVersion, newVersion)
        }
    }

    companion object {
        //懒加载
        val instance: ProdAppDBManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ProdAppDBManager() }
    }
}
