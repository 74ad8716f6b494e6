/*
 * Persists a MeterBean snapshot as a row of the OBD meter table, keyed by order id, and reads it
 * back. buildValues maps every bean field to its column and is shared by insert and update.
 * queryByKey copies the same columns back into a new MeterBean, so a field added to one mapping
 * must also be added to the other. The write methods catch exceptions, log through SdkLogger and
 * return -1 on failure. The caller supplies the open database.
 */
package unnamed

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import unnamed.MeterSqlConstants as DbConstants

class ObdMeterDao : RecordDao<MeterBean>() {
    /**
     * 当前类的Tag
     */
    val TAG = "OBDMeter-->"

    /**
     * 将计价器信息插入到对应的数据表
     * @param db SqliteDatabase
     * @param meterBean MeterBean
     * @return Long
     */
    override fun insert(db: SQLiteDatabase, meterBean: MeterBean): Long {
        // Adds a new row on each call, even if rows for the same order id already exist;
        // queryByKey then reads the newest one.
        val insertValues = buildValues(meterBean)
        var result: Long = -1
        try {
            // SQLiteDatabase.insert returns the new row id, or -1 on failure without throwing; the
            // catch covers exceptions that are thrown, and result stays -1 in that case.
            result = db.insert(DbConstants.METER_OBD_TABLE, null, insertValues)
            SdkLogger.logDb(TAG + "插入${DbConstants.METER_OBD_TABLE}成功")
        } catch (e: Exception) {
            e.printStackTrace()
            SdkLogger.logDb(TAG + "插入${DbConstants.METER_OBD_TABLE}失败")
        }
        return result
    }

    /**
     * 查询数据表
     * @param db SqliteDatabase
     * @param key String
     */
    override fun queryByKey(db: SQLiteDatabase, key: String): MeterBean? {
        // The key is bound as a ? argument rather than being joined into the selection text.
        val selection = DbConstants.METER_ORDER_ID + "=?"
        val selectionArgs = arrayOf(key)
        // "limit 1" is appended to the orderBy text, so SQLite returns only the row with the
        // highest _id, which is the most recently inserted row for this order.
        val obdCursor = db.query(DbConstants.METER_OBD_TABLE,
                null,
                selection,
                selectionArgs,
                null,
                null,
                "_id desc limit 1")

        // moveToFirst is false for an empty cursor, so an order with no row falls through to close
        // and return null.
        if (obdCursor != null && obdCursor.moveToFirst()) {
            val meterBean = MeterBean(key)
            // The passed key goes to the MeterBean constructor instead of being read from the row,
            // and the TIME column is not copied back.
            meterBean.startTime = obdCursor.getLong(obdCursor.getColumnIndex(DbConstants.METER_START_TIME))
            meterBean.currentTime = obdCursor.getLong(obdCursor.getColumnIndex(DbConstants.METER_CURRENT_TIME))
            meterBean.startMiles = obdCursor.getDouble(obdCursor.getColumnIndex(DbConstants.METER_START_MILES))
            meterBean.currentMiles = obdCursor.getDouble(obdCursor.getColumnIndex(DbConstants.METER_CURRENT_MILES))
            meterBean.calcBaseMileOverMileage = obdCursor.getInt(obdCursor.getColumnIndex(DbConstants.METER_BASE_MILES_OVER))
            meterBean.normalMileFees = obdCursor.getDouble(obdCursor.getColumnIndex(DbConstants.METER_NORMAL_MILE_FEES))
            meterBean.normalMileMiles = obdCursor.getDouble(obdCursor.getColumnIndex(DbConstants.METER_NORMAL_MILE_MILES))
            meterBean.peakMileFees = obdCursor.getDouble(obdCursor.getColumnIndex(DbConstants.METER_PEAK_MILE_FEES))
            meterBean.peakMileMiles = obdCursor.getDouble(obdCursor.getColumnIndex(DbConstants.METER_PEAK_MILE_MILES))
            meterBean.normalTimeFees = obdCursor.getDouble(obdCursor.getColumnIndex(DbConstants.METER_NORMAL_TIME_FEES))
            meterBean.normalTimeTimes = obdCursor.getLong(obdCursor.getColumnIndex(DbConstants.METER_NORMAL_TIME_TIMES))
            meterBean.peakTimeFees = obdCursor.getDouble(obdCursor.getColumnIndex(DbConstants.METER_PEAK_TIME_FEES))
            meterBean.peakTimeTimes = obdCursor.getLong(obdCursor.getColumnIndex(DbConstants.METER_PEAK_TIME_TIMES))
            meterBean.moreFees = obdCursor.getDouble(obdCursor.getColumnIndex(DbConstants.METER_MORE_FEES))
            meterBean.moreMiles = obdCursor.getDouble(obdCursor.getColumnIndex(DbConstants.METER_MORE_MILES))
            meterBean.nightMiles = obdCursor.getDouble(obdCursor.getColumnIndex(DbConstants.METER_NIGHT_MILES))
            meterBean.nightMilesFee = obdCursor.getDouble(obdCursor.getColumnIndex(DbConstants.METER_NIGHT_MILES_FEE))
            meterBean.nightTimes = obdCursor.getLong(obdCursor.getColumnIndex(DbConstants.METER_NIGHT_TIMES))
            meterBean.nightTimesFee = obdCursor.getDouble(obdCursor.getColumnIndex(DbConstants.METER_NIGHT_TIMES_FEE))
            meterBean.currentDynamicPrice = obdCursor.getDouble(obdCursor.getColumnIndex(DbConstants.METER_DYNAMIC_PRICE))
            // The cursor is closed before returning, both on this found path and on the empty path
            // below.
            obdCursor.close()
            return meterBean
        }
        obdCursor?.close()
        return null
    }

    /**
     * 删除数据
     * @param db SqliteDatabase
     * @param key String
     */
    override fun deleteByKey(db: SQLiteDatabase, key: String): Int {
        // Returns the count of rows removed, which covers all rows of the order and not just the
        // newest. The result is 0 if none matched, or -1 if delete throws.
        var result = -1
        val whereClause = DbConstants.METER_ORDER_ID + "=?"
        val whereArgs = arrayOf(key)
        try {
            result = db.delete(DbConstants.METER_OBD_TABLE, whereClause, whereArgs)
            SdkLogger.logDb(TAG + "删除${DbConstants.METER_OBD_TABLE}成功")
        } catch (e: Exception) {
            SdkLogger.logDb(TAG + "删除${DbConstants.METER_OBD_TABLE}失败")
            e.printStackTrace()
        }
        return result
    }

    /**
     * 构建条目
     * @param meterBean MeterBean
     * @return ContentValues
     */
    fun buildValues(meterBean: MeterBean): ContentValues {
        val insertValues = ContentValues()
        // TIME is stamped with the current clock on every build, so both insert and update refresh
        // it.
        insertValues.put(DbConstants.TIME, System.currentTimeMillis())
        insertValues.put(DbConstants.METER_ORDER_ID, meterBean.orderId)
        insertValues.put(DbConstants.METER_START_TIME, meterBean.startTime)
        insertValues.put(DbConstants.METER_CURRENT_TIME, meterBean.currentTime)
        insertValues.put(DbConstants.METER_BASE_MILES_OVER, meterBean.calcBaseMileOverMileage)
        insertValues.put(DbConstants.METER_START_MILES, meterBean.startMiles)
        insertValues.put(DbConstants.METER_CURRENT_MILES, meterBean.currentMiles)
        insertValues.put(DbConstants.METER_NORMAL_MILE_FEES, meterBean.normalMileFees)
        insertValues.put(DbConstants.METER_NORMAL_MILE_MILES, meterBean.normalMileMiles)
        insertValues.put(DbConstants.METER_PEAK_MILE_FEES, meterBean.peakMileFees)
        insertValues.put(DbConstants.METER_PEAK_MILE_MILES, meterBean.peakMileMiles)
        insertValues.put(DbConstants.METER_NORMAL_TIME_FEES, meterBean.normalTimeFees)
        insertValues.put(DbConstants.METER_NORMAL_TIME_TIMES, meterBean.normalTimeTimes)
        insertValues.put(DbConstants.METER_PEAK_TIME_FEES, meterBean.peakTimeFees)
        insertValues.put(DbConstants.METER_PEAK_TIME_TIMES, meterBean.peakTimeTimes)
        insertValues.put(DbConstants.METER_MORE_FEES, meterBean.moreFees)
        insertValues.put(DbConstants.METER_MORE_MILES, meterBean.moreMiles)
        insertValues.put(DbConstants.METER_NIGHT_MILES, meterBean.nightMiles)
        insertValues.put(DbConstants.METER_NIGHT_MILES_FEE, meterBean.nightMilesFee)
        insertValues.put(DbConstants.METER_NIGHT_TIMES, meterBean.nightTimes)
        insertValues.put(DbConstants.METER_NIGHT_TIMES_FEE, meterBean.nightTimesFee)
        insertValues.put(DbConstants.METER_DYNAMIC_PRICE, meterBean.currentDynamicPrice)
        return insertValues
    }

    override fun queryAllBy(db: SQLiteDatabase, key: String): java.util.ArrayList<MeterBean>? {
        return null
    }

    override fun update(db: SQLiteDatabase, meterBean: MeterBean): Long {
        // Rewrites every column, including TIME, on all rows whose order id matches. If no row
        // exists, nothing is inserted and the result is 0.
        val insertValues = buildValues(meterBean)
        val whereClause = DbConstants.METER_ORDER_ID + "=?"
        val whereArgs = arrayOf(meterBean.orderId)
        var result = -1
        try {
            result = db.update(DbConstants.METER_OBD_TABLE, insertValues, whereClause, whereArgs)
            SdkLogger.logDb(TAG + "更新${DbConstants.METER_OBD_TABLE}成功")
        } catch (e: Exception) {
            e.printStackTrace()
            SdkLogger.logDb(TAG + "更新${DbConstants.METER_OBD_TABLE}失败")
        }
        // The affected-row count is widened to Long to match the RecordDao signature; -1 still
        // means an exception was caught.
        return result.toLong()
    }
}
