package unnamed

/**
 * Settings of the fare meter (GPS filter limits, timer intervals) and its debug switches.
 */
object MeterConfig {
    /** Log tag of the GPS meter. */
    const val TAG_GPS_METER = "GpsMeter"

    /** Worst accepted accuracy radius of a fix, in metres. */
    const val MAX_ACCURACY = 50f

    /** Highest plausible car speed, in metres per second (about 200 km/h). */
    const val CAR_MAX_SPEED = 56f

    /** Device-time gap between two fixes counted as a normal update, in milliseconds. */
    const val MAX_UPDATE_LOCATION_INTERNAL = 10 * 1000L

    /** Meter UI refresh interval, in seconds. */
    const val UPDATE_UI_INTERNAL = 1L

    /** LBS trace polling interval, in seconds. */
    const val LBS_TRACE_INTERNAL = 30L

    /** Debug switches: all off in this build. */
    const val ENABLE_DEBUG_METER = false
    const val DEBUG_LBS_TRACE = false
    const val DEBUG_APP_KILLED = false
}
