package unnamed

import android.content.ContentValues
import android.text.TextUtils
import com.ixdevan.model.LogInfo
import java.io.File
import java.io.IOException

/**
 * Writes logs to dzcxlog.db under the configured directory, or to the default database path if
 * that fails.
 */
class LogDBManager {

    private var dbHelper: LogDBHelper? = null
    private val lock = Any()
    private var logDBDir: String? = null
    @Volatile
    private var dbReady = false

    /**
     * Call setLogDBDir first; otherwise the default path is used.
     */
    fun initDB() {
        SdkLogger.logDb("LogDBManager initDB mLogDBDir:" + logDBDir)
        var dbFile: File? = null
        if (!TextUtils.isEmpty(logDBDir)) {
            val dbDir = logDBDir ?: ""
            FileUtils.ensureDirectory(dbDir)
            dbFile = File(dbDir, "dzcxlog.db")
            if (!dbFile.exists()) {
                try {
                    dbReady = dbFile.createNewFile()
                } catch (e: IOException) {
                    dbReady = false
                    e.printStackTrace()
                }
            } else {
                dbReady = true
            }
        }
        if (dbReady && dbFile != null && !TextUtils.isEmpty(dbFile.absolutePath)) {
            SdkLogger.logDb("LogDBManager create log db success...")
            dbHelper = LogDBHelper(AppContext.applicationContext, dbFile.absolutePath)
        } else {
            SdkLogger.logDb("LogDBManager create log db failure, use android default db path")
            dbHelper = LogDBHelper(AppContext.applicationContext)
            // The fallback database is treated as ready, so writes are never turned off.
            dbReady = true
        }
    }

    /**
     * 获取SDK日志数据库路径
     */
    val DBPath: String
        get() {
            // Opening readableDatabase may create or open the database file.
            return if (dbHelper != null) dbHelper!!.readableDatabase.path else ""
        }

    fun setLogDBDir(logDBDir: String) {
        this.logDBDir = logDBDir
    }

    /**
     * 移除超过 expiringDays 天前的日志
     */
    fun deleteExpiredLogs(expiringDays: Int) {
        SdkLogger.logDb("LogDBManager 开始检查LOG------")
        if (!dbReady) {
            return
        }
        val timeSpan: Int
        // Zero or negative days fall back to 3; e.g. 3 days = 259200000 ms before now.
        if (expiringDays > 0) {
            timeSpan = expiringDays
        } else {
            timeSpan = 3
        }
        // 24L makes the product a Long, so large day counts do not overflow Int.
        val expiredTime = System.currentTimeMillis() - (timeSpan * 24L * 60 * 60 * 1000)
        synchronized(lock) {
            if (dbHelper == null)
                return
            var db = dbHelper!!.writableDatabase
            val t_1 = System.currentTimeMillis()
            SdkLogger.logDb("开始删除掉过期的日志 $t_1")
            var count: Int? = null
            if (null != db) {
                // The expiry time goes in as a string argument.
                count = db.delete("t_log", "time<=?", arrayOf<String>("" + expiredTime))
            }
            val t_2 = System.currentTimeMillis()
            SdkLogger.logDb("删除掉过期的log count :" + count + " 花费时间：" + (t_2 - t_1) + " 毫秒")
        }
    }

    fun insertLog(logInfo: LogInfo?): Long {
        // Returns -1 when the database isn't ready, the log is null, or the insert fails.
        if (!dbReady || null == logInfo) {
            return -1
        }
        var result: Long = -1
        // The shared lock keeps inserts and deletes from running together.
        synchronized(lock) {
            if (dbHelper == null)
                return -1
            val db = dbHelper!!.writableDatabase
            val values = ContentValues()
            values.put("time", logInfo.time)
            values.put("formatTime", logInfo.formatTime)
            values.put("type", logInfo.type)
            values.put("info", logInfo.info)
            values.put("process_id", logInfo.processID)
            values.put("thread_id", logInfo.threadId)

            result = db.insert("t_log", null, values)
        }
        return result
    }

    companion object {
        /**
         * Built once on first access, under a lock.
         */
        val getInstance: LogDBManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED, LogDBManagerFactory)
    }
}
