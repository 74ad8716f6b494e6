/*
 * Stores and reads per-order meter snapshots in the GPS meter table, one column per fare counter,
 * clock and mileage reading, dynamic price and GPS fix field. toContentValues and fromCursor are
 * the two directions of that mapping, so a new field needs both. The query methods filter on the
 * order id, sort newest first by _id and hand each row to fromCursor. insert writes one row
 * stamped with the write time; deleteByKey drops all rows of an order.
 */
package unnamed

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

class MeterGpsDao : RecordDao<MeterBean>() {
    /**
     * Prefix for this DAO's database log lines.
     */
    val TAG = "GPSMeter-->"

    override fun queryByKey(db: SQLiteDatabase, orderId: String): MeterBean? {
        // The limit rides in the ORDER BY argument, so SQLite runs ORDER BY _id desc LIMIT 1 and
        // returns only the order's newest row.
        val cursor = db.query(MeterSqlConstants.METER_GPS_TABLE, null, MeterSqlConstants.METER_ORDER_ID + "=?",
                arrayOf(orderId), null, null, "_id desc limit 1")
        // A null cursor returns null, and so does an empty result, so callers cannot tell the two
        // apart.
        cursor?: return null
        // The cursor is closed only after the bean is built, since fromCursor reads from the live
        // row.
        return if(cursor.moveToFirst()){
            val bean = fromCursor(orderId, cursor)
            cursor.close()
            bean
        }else{
            cursor.close()
            null
        }
    }

    override fun queryAllBy(db: SQLiteDatabase, orderId: String): ArrayList<MeterBean>? {
        val cursor = db.query(MeterSqlConstants.METER_GPS_TABLE, null, MeterSqlConstants.METER_ORDER_ID + "=?",
                arrayOf(orderId), null, null, "_id desc")
        cursor?: return null
        // The result is newest first; an order with no rows returns null, not an empty list, so
        // callers must null-check.
        val beans = ArrayList<MeterBean>()
        // moveToFirst reads the first row and the loop reads the rest, e.g. three stored rows give
        // a list of three, highest _id first.
        return if(cursor.moveToFirst()){
            val bean = fromCursor(orderId, cursor)
            beans.add(bean)
            while (cursor.moveToNext()){
                beans.add(fromCursor(orderId, cursor))
            }
            cursor.close()
            beans
        }else{
            cursor.close()
            null
        }
    }

    override fun insert(db: SQLiteDatabase, meterBean: MeterBean): Long {
        val values = toContentValues(meterBean)
        // Stays -1 when the insert throws; SQLiteDatabase.insert also returns -1 for most SQL
        // errors without throwing, so callers should check the id.
        var id = -1L
        try {
            id = db.insert(MeterSqlConstants.METER_GPS_TABLE, null, values)
            SdkLogger.logDb("${TAG}插入${MeterSqlConstants.METER_GPS_TABLE}成功")
        } catch (e: Exception) {
            e.printStackTrace()
            SdkLogger.logDb("${TAG}插入${MeterSqlConstants.METER_GPS_TABLE}失败")
        }
        return id
    }

    private fun toContentValues(bean: MeterBean): ContentValues {
        val values = ContentValues()
        // TIME is the moment of writing, not a bean value, and fromCursor does not read it back.
        values.put(MeterSqlConstants.TIME, System.currentTimeMillis())
        values.put(MeterSqlConstants.METER_ORDER_ID, bean.orderId)
        values.put(MeterSqlConstants.METER_START_TIME, bean.startTime)
        values.put(MeterSqlConstants.METER_CURRENT_TIME, bean.currentTime)
        // Read back with getInt, so this marker is stored as an integer.
        values.put(MeterSqlConstants.METER_BASE_MILES_OVER, bean.calcBaseMileOverMileage)
        values.put(MeterSqlConstants.METER_START_MILES, bean.startMiles)
        values.put(MeterSqlConstants.METER_CURRENT_MILES, bean.currentMiles)
        values.put(MeterSqlConstants.METER_NORMAL_MILE_FEES, bean.normalMileFees)
        values.put(MeterSqlConstants.METER_NORMAL_MILE_MILES, bean.normalMileMiles)
        values.put(MeterSqlConstants.METER_PEAK_MILE_FEES, bean.peakMileFees)
        values.put(MeterSqlConstants.METER_PEAK_MILE_MILES, bean.peakMileMiles)
        values.put(MeterSqlConstants.METER_NORMAL_TIME_FEES, bean.normalTimeFees)
        values.put(MeterSqlConstants.METER_NORMAL_TIME_TIMES, bean.normalTimeTimes)
        values.put(MeterSqlConstants.METER_PEAK_TIME_FEES, bean.peakTimeFees)
        values.put(MeterSqlConstants.METER_PEAK_TIME_TIMES, bean.peakTimeTimes)
        values.put(MeterSqlConstants.METER_MORE_FEES, bean.moreFees)
        values.put(MeterSqlConstants.METER_MORE_MILES, bean.moreMiles)
        values.put(MeterSqlConstants.METER_NIGHT_MILES, bean.nightMiles)
        values.put(MeterSqlConstants.METER_NIGHT_MILES_FEE, bean.nightMilesFee)
        values.put(MeterSqlConstants.METER_NIGHT_TIMES, bean.nightTimes)
        values.put(MeterSqlConstants.METER_NIGHT_TIMES_FEE, bean.nightTimesFee)
        values.put(MeterSqlConstants.METER_DYNAMIC_PRICE, bean.currentDynamicPrice)
        values.put(MeterSqlConstants.METER_GPS_LAT, bean.lat)
        values.put(MeterSqlConstants.METER_GPS_LON, bean.lon)
        values.put(MeterSqlConstants.METER_GPS_TIME, bean.gpsTime)
        // Speed, bearing and accuracy are read back as floats; latitude and longitude are read as
        // doubles.
        values.put(MeterSqlConstants.METER_GPS_SPEED, bean.gpsSpeed)
        values.put(MeterSqlConstants.METER_GPS_BEARING, bean.gpsBearing)
        values.put(MeterSqlConstants.METER_GPS_PROVIDER, bean.provider)
        values.put(MeterSqlConstants.METER_GPS_ACCURACY, bean.accuracy)
        return values
    }

    /**
     * Reads the row the cursor is already on and neither moves nor closes it; the order id comes
     * from the caller, not the row. A column absent from the table makes getColumnIndex return -1
     * and the getter fail.
     */
    private fun fromCursor(orderId: String, cursor: Cursor): MeterBean {
        val bean = MeterBean(orderId)
        bean.startTime = cursor.getLong(cursor.getColumnIndex(MeterSqlConstants.METER_START_TIME))
        bean.currentTime = cursor.getLong(cursor.getColumnIndex(MeterSqlConstants.METER_CURRENT_TIME))
        bean.calcBaseMileOverMileage = cursor.getInt(cursor.getColumnIndex(MeterSqlConstants.METER_BASE_MILES_OVER))
        bean.startMiles = cursor.getDouble(cursor.getColumnIndex(MeterSqlConstants.METER_START_MILES))
        bean.currentMiles = cursor.getDouble(cursor.getColumnIndex(MeterSqlConstants.METER_CURRENT_MILES))
        bean.normalMileFees = cursor.getDouble(cursor.getColumnIndex(MeterSqlConstants.METER_NORMAL_MILE_FEES))
        bean.normalMileMiles = cursor.getDouble(cursor.getColumnIndex(MeterSqlConstants.METER_NORMAL_MILE_MILES))
        bean.peakMileFees = cursor.getDouble(cursor.getColumnIndex(MeterSqlConstants.METER_PEAK_MILE_FEES))
        bean.peakMileMiles = cursor.getDouble(cursor.getColumnIndex(MeterSqlConstants.METER_PEAK_MILE_MILES))
        bean.normalTimeFees = cursor.getDouble(cursor.getColumnIndex(MeterSqlConstants.METER_NORMAL_TIME_FEES))
        bean.normalTimeTimes = cursor.getLong(cursor.getColumnIndex(MeterSqlConstants.METER_NORMAL_TIME_TIMES))
        bean.peakTimeFees = cursor.getDouble(cursor.getColumnIndex(MeterSqlConstants.METER_PEAK_TIME_FEES))
        bean.peakTimeTimes = cursor.getLong(cursor.getColumnIndex(MeterSqlConstants.METER_PEAK_TIME_TIMES))
        bean.moreFees = cursor.getDouble(cursor.getColumnIndex(MeterSqlConstants.METER_MORE_FEES))
        bean.moreMiles = cursor.getDouble(cursor.getColumnIndex(MeterSqlConstants.METER_MORE_MILES))
        bean.nightMiles = cursor.getDouble(cursor.getColumnIndex(MeterSqlConstants.METER_NIGHT_MILES))
        bean.nightMilesFee = cursor.getDouble(cursor.getColumnIndex(MeterSqlConstants.METER_NIGHT_MILES_FEE))
        bean.nightTimes = cursor.getLong(cursor.getColumnIndex(MeterSqlConstants.METER_NIGHT_TIMES))
        bean.nightTimesFee = cursor.getDouble(cursor.getColumnIndex(MeterSqlConstants.METER_NIGHT_TIMES_FEE))
        bean.currentDynamicPrice = cursor.getDouble(cursor.getColumnIndex(MeterSqlConstants.METER_DYNAMIC_PRICE))
        bean.lat = cursor.getDouble(cursor.getColumnIndex(MeterSqlConstants.METER_GPS_LAT))
        bean.lon = cursor.getDouble(cursor.getColumnIndex(MeterSqlConstants.METER_GPS_LON))
        bean.gpsTime = cursor.getLong(cursor.getColumnIndex(MeterSqlConstants.METER_GPS_TIME))
        bean.gpsSpeed = cursor.getFloat(cursor.getColumnIndex(MeterSqlConstants.METER_GPS_SPEED))
        bean.gpsBearing = cursor.getFloat(cursor.getColumnIndex(MeterSqlConstants.METER_GPS_BEARING))
        bean.accuracy = cursor.getFloat(cursor.getColumnIndex(MeterSqlConstants.METER_GPS_ACCURACY))
        // getString returns null when the provider column holds NULL.
        bean.provider = cursor.getString(cursor.getColumnIndex(MeterSqlConstants.METER_GPS_PROVIDER))
        return bean
    }

    /**
     * Returns the number of rows deleted.
     */
    override fun deleteByKey(db: SQLiteDatabase, orderId: String): Int {
        // only the rows of this order
        return db.delete(MeterSqlConstants.METER_GPS_TABLE, MeterSqlConstants.METER_ORDER_ID + "=?", arrayOf(orderId))
    }

    override fun update(db: SQLiteDatabase, meterBean: MeterBean): Long {
        return 0
    }
}
