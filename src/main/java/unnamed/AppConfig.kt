package unnamed

/**
 * App-wide settings: location interval and key, push ids and broadcast names, message expiry,
 * and the GPS debug switches.
 */
object AppConfig {
    /** Location interval, in seconds. */
    const val GPS_INTERNAL = 2

    /** PreferenceHelper key of the last saved location ("lat%lon"). */
    const val KEY_LOCATION = "key_location"

    /** Stored push messages older than this are deleted, in milliseconds (one day). */
    const val MSG_EXPIRED_TIME = 24 * 60 * 60 * 1000L

    /** Broadcast with the Aliyun push device id, under KEY_PUSH_CLIENT_ID. */
    const val ACTION_BROADCAST_ALI_CLIENT_ID = "com.torrofen.spcar.app.action.ALI_CLIENT_ID"
    const val KEY_PUSH_CLIENT_ID = "push_client_id"

    /** Push ids, set by the push clients once they have registered. */
    var jpushClientId: String = ""
    var aliPushDeviceId: String = ""

    /** Debug switches: off in this build. */
    const val EMULATOR_GPS_LOCATION = false
    const val DEBUG_MILES = false
}
