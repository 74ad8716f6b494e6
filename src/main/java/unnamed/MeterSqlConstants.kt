/*
 * Holds the table names, column names and CREATE TABLE statements for two meter tables, one for
 * OBD readings and one for GPS readings. Private vars hold the values and read-only public
 * properties expose them, so callers cannot reassign them. Each create statement is built once,
 * when the object is initialized, from the column vars declared above it. The GPS table repeats
 * every OBD column and adds seven location columns.
 */
package unnamed

object MeterSqlConstants {
    /**
     * Typed String? in the signature, but it returns the string built at initialization.
     */
    val METER_OBD_SQL_CREATE: String?
        get() = OBD_SQL_CREATE

    val METER_GPS_SQL_CREATE: String?
        get() = GPS_SQL_CREATE

    /**
     * Table names are exposed as non-null String, while the column getters are declared String?.
     */
    val METER_GPS_TABLE: String
        get() = GPS_TABLE

    val METER_OBD_TABLE: String
        get() = OBD_TABLE

    /**
     * Shared column names apply to both tables. The METER_GPS_* names exist only in the GPS table.
     */
    val TIME: String?
        get() = TIME_COLUMN
    val METER_ID: String?
        get() = ID

    val METER_ORDER_ID: String?
        get() = ORDER_ID

    val METER_START_TIME: String?
        get() = START_TIME

    val METER_CURRENT_TIME: String?
        get() = CURRENT_TIME

    val METER_BASE_MILES_OVER: String?
        get() = BASE_MILES_OVER

    val METER_START_MILES: String?
        get() = START_MILES

    val METER_CURRENT_MILES: String?
        get() = CURRENT_MILES

    val METER_NORMAL_MILE_FEES: String?
        get() = NORMAL_MILE_FEES

    val METER_NORMAL_MILE_MILES: String?
        get() = NORMAL_MILE_MILES

    val METER_PEAK_MILE_FEES: String?
        get() = PEAK_MILE_FEES

    val METER_PEAK_MILE_MILES: String?
        get() = PEAK_MILE_MILES

    val METER_NORMAL_TIME_FEES: String?
        get() = NORMAL_TIME_FEES

    val METER_NORMAL_TIME_TIMES: String?
        get() = NORMAL_TIME_TIMES

    val METER_PEAK_TIME_FEES: String?
        get() = PEAK_TIME_FEES

    val METER_PEAK_TIME_TIMES: String?
        get() = PEAK_TIME_TIMES

    val METER_MORE_FEES: String?
        get() = MORE_FEES

    val METER_MORE_MILES: String?
        get() = MORE_MILES

    val METER_NIGHT_MILES: String?
        get() = NIGHT_MILES

    val METER_NIGHT_MILES_FEE: String?
        get() = NIGHT_MILES_FEE

    val METER_NIGHT_TIMES: String?
        get() = NIGHT_TIMES

    val METER_NIGHT_TIMES_FEE: String?
        get() = NIGHT_TIMES_FEE

    val METER_DYNAMIC_PRICE: String?
        get() = DYNAMIC_PRICE

    val METER_GPS_LAT: String?
        get() = GPS_LAT

    val METER_GPS_LON: String?
        get() = GPS_LON

    val METER_GPS_TIME: String?
        get() = GPS_TIME

    val METER_GPS_SPEED: String?
        get() = GPS_SPEED

    val METER_GPS_BEARING: String?
        get() = GPS_BEARING

    val METER_GPS_ACCURACY: String?
        get() = GPS_ACCURACY

    val METER_GPS_PROVIDER: String?
        get() = GPS_PROVIDER

    /**
     * The public getters read these private vars on each access, and nothing shown reassigns them.
     */
    private var OBD_TABLE = "t_obd_meter"

    private var GPS_TABLE = "t_gps_meter"

    /**
     * _id is declared integer primary key autoincrement in both tables, so SQLite assigns it on
     * insert.
     */
    private var ID = "_id"
    private var TIME_COLUMN = "time"
    private var ORDER_ID = "order_id"
    private var START_TIME = "start_time"
    private var CURRENT_TIME = "current_time"
    /**
     * Stored as integer in both tables, while the mileage columns are real.
     */
    private var BASE_MILES_OVER = "calc_base_mile_over"
    private var START_MILES = "start_miles"
    private var CURRENT_MILES = "current_miles"
    private var NORMAL_MILE_FEES = "normal_mile_fees"
    private var NORMAL_MILE_MILES = "normal_mile_miles"
    private var PEAK_MILE_FEES = "peak_mile_fees"
    private var PEAK_MILE_MILES = "peak_mile_miles"
    private var NORMAL_TIME_FEES = "normal_time_fees"
    /**
     * Fee columns are declared real, and the *_TIMES columns for normal, peak and night are
     * declared integer.
     */
    private var NORMAL_TIME_TIMES = "normal_time_times"
    private var PEAK_TIME_FEES = "peak_time_fees"
    private var PEAK_TIME_TIMES = "peak_time_times"
    private var MORE_FEES = "more_fees"
    private var MORE_MILES = "more_miles"
    private var NIGHT_MILES = "night_miles"
    private var NIGHT_MILES_FEE = "night_miles_fee"
    private var NIGHT_TIMES = "night_time"
    private var NIGHT_TIMES_FEE = "night_time_fee"
    private var DYNAMIC_PRICE = "current_dynamic_price"

    /**
     * These columns appear only in GPS_SQL_CREATE. Bearing is written last in that statement,
     * although it is declared before accuracy here.
     */
    private var GPS_LAT = "lat"
    private var GPS_LON = "lon"
    private var GPS_TIME = "gps_time"
    private var GPS_SPEED = "speed"
    private var GPS_BEARING = "bearing"
    private var GPS_ACCURACY = "accuracy"
    private var GPS_PROVIDER = "provider"

    // 表结构
    private var OBD_SQL_CREATE =
        "create table " + OBD_TABLE + "(" + ID + " integer primary key autoincrement, " + TIME_COLUMN + " INTEGER," + ORDER_ID + " TEXT," + START_TIME + " integer," +
                CURRENT_TIME + " integer," + BASE_MILES_OVER + " integer," + START_MILES + " real," + CURRENT_MILES + " real," + NORMAL_MILE_FEES + " real," + NORMAL_MILE_MILES + " real," +
                PEAK_MILE_FEES + " real," + PEAK_MILE_MILES + " real," + NORMAL_TIME_FEES + " real," + NORMAL_TIME_TIMES + " integer," + PEAK_TIME_FEES + " real," + PEAK_TIME_TIMES + " integer," +
                MORE_FEES + " real," + MORE_MILES + " real," + NIGHT_MILES + " real," + NIGHT_MILES_FEE + " real," + NIGHT_TIMES + " integer," + NIGHT_TIMES_FEE + " real," + DYNAMIC_PRICE + " real )"

    /**
     * Built at initialization from the column vars, so it must stay declared after them. A var
     * declared later would still be null at this point and would be concatenated as the text null.
     * It lists every OBD column in the same order, then appends lat, lon, gps_time, speed,
     * accuracy, provider and bearing.
     */
    private var GPS_SQL_CREATE =
        "create table " + GPS_TABLE + "(" + ID + " integer primary key autoincrement, " + TIME_COLUMN + " INTEGER," + ORDER_ID + " TEXT," + START_TIME + " integer," +
                CURRENT_TIME + " integer," + BASE_MILES_OVER + " integer," + START_MILES + " real," + CURRENT_MILES + " real," + NORMAL_MILE_FEES + " real," + NORMAL_MILE_MILES + " real," +
                PEAK_MILE_FEES + " real," + PEAK_MILE_MILES + " real," + NORMAL_TIME_FEES + " real," + NORMAL_TIME_TIMES + " integer," + PEAK_TIME_FEES + " real," + PEAK_TIME_TIMES + " integer," +
                MORE_FEES + " real," + MORE_MILES + " real," + NIGHT_MILES + " real," + NIGHT_MILES_FEE + " real," + NIGHT_TIMES + " integer," + NIGHT_TIMES_FEE + " real," + DYNAMIC_PRICE + " real," +
                GPS_LAT + " real," + GPS_LON + " real," + GPS_TIME + " integer," + GPS_SPEED + " real," + GPS_ACCURACY + " real," + GPS_PROVIDER + " TEXT," + GPS_BEARING + " real )"
}
