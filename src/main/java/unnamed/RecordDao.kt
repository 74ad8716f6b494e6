package unnamed

import android.database.sqlite.SQLiteDatabase

/**
 * Table access for meter snapshots of type T, keyed by order id.
 */
abstract class RecordDao<T> {

    abstract fun insert(db: SQLiteDatabase, t: T): Long

    abstract fun queryByKey(db: SQLiteDatabase, key: String): T?

    abstract fun queryAllBy(db: SQLiteDatabase, key: String): java.util.ArrayList<T>?

    abstract fun deleteByKey(db: SQLiteDatabase, key: String): Int

    abstract fun update(db: SQLiteDatabase, t: T): Long
}
