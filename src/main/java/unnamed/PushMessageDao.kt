/*
 * Keeps a record of received push message ids in the table "t_p", so duplicates can be detected
 * and old entries removed. Each row stores a message id and its time. All three operations lock
 * the same object, so calls on one DAO run one at a time, though other DAO instances do not share
 * that lock. Callers typically check hasMessage before insertPushData, and call deleteExpired to
 * remove rows at or before a cutoff.
 */
package unnamed

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

class PushMessageDao (context: Context) {

    /**
     * Monitor shared by every method of this instance, so inserts, lookups and deletes cannot
     * interleave through it.
     */
    private val lock = Any()
    /**
     * Assigned once in the init block.
     */
    private val dbHelper: DbHelper

    /**
     * 插入一条新的推送消息
     */
    fun insertPushData(pushData: PushData): Long {
        synchronized(lock) {
            var id: Long
            dbHelper.writableDatabase.run {
                val contentValues = ContentValues()
                contentValues.put("time", pushData.time)
                contentValues.put("message_id", pushData.id)
                SdkLogger.logPush("插入一条推送消息 ID: ${pushData.id}")
                // SQLiteDatabase.insert returns the new row id, or -1 on failure, and that value
                // is returned unchanged.
                id = insert("t_p", null, contentValues)
            }
            return id
        }
    }

    fun hasMessage(messageId: String): Boolean {
        synchronized(lock) {
            var cursor: Cursor? = null
            var result = false
            dbHelper.readableDatabase.run {
                try {
                    // Matches on message_id alone, so any row with that id, whatever its time,
                    // makes the result true.
                    cursor = query("t_p", arrayOf("message_id"), "message_id=?", arrayOf(messageId), null, null, null, null)
                    if (cursor != null && cursor?.count!! > 0) {
                        result = true
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    cursor?.close()
                }
            }
            SdkLogger.logPush("检查消息 ID: $messageId 是否存在数据库中：$result")
            return result
        }
    }

    /**
     * Works in two passes: it collects the ids of rows with time <= the cutoff, then deletes them.
     * For example, with cutoff 1000 and rows timed 500, 1000 and 1500, the first two ids are
     * collected and removed.
     */
    fun deleteExpired(time: Long) {
        synchronized(lock) {
            dbHelper.readableDatabase.run {
                (ArrayList<String>() as java.util.ArrayList<String>).also { it ->
                    var cursor: Cursor? = null
                    try {
                        // The cutoff is a Long, so the interpolated SQL is always a plain number.
                        cursor = rawQuery("select * from t_p where time<=$time", null)
                        if (cursor != null) {
                            while (cursor!!.moveToNext()) {
                                it.add(cursor!!.getString(cursor!!.getColumnIndex("message_id")))
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    } finally {
                        cursor?.close()
                    }
                    SdkLogger.logPush("查询过期的消息推送大小  ${it.size}")
                    // Skips the transaction entirely when nothing has expired.
                    if (it.size > 0) {
                        val nowTime = System.currentTimeMillis()
                        SdkLogger.logPush("开始删除掉过期的message $nowTime")
                        try {
                            // One transaction wraps all the deletes. If one delete throws,
                            // endTransaction runs without setTransactionSuccessful, so every
                            // delete in the batch is rolled back.
                            beginTransaction()
                            for (id in it) {
                                // Deletes by message_id, so a duplicated id removes all its rows
                                // on the first pass. Later passes for the same id delete nothing.
                                delete("t_p", "message_id=?", arrayOf(id))
                                SdkLogger.logPush("删除掉过期的message Id:$id")
                            }
                            setTransactionSuccessful()
                        } finally {
                            endTransaction()
                        }
                        it.clear()
                        SdkLogger.logPush("删除掉过期的message 耗时 ${System.currentTimeMillis() - nowTime}毫秒")
                    }
                }
            }
        }
    }

    init {
        // Same database file as the app's other tables, so whichever opens it first creates all of them.
        dbHelper = DbHelper(context, DbConfig.DZDB_VERSION, DbOpenCallback(ProdAppDBManager.instance))
    }
}
