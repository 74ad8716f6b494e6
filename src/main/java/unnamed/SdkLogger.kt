/*
 * Tagged logging for SDK areas, each helper gated by its own AppBuildConfig switch so output can
 * be turned on per area. Every tag starts with the shared "DZCX-SDK:" prefix, and the helpers log
 * at fixed levels that differ by area: info for daemon, location, speech and db, warn for meter,
 * debug for push, and error for http, obd and upgrade.
 */
package unnamed

import android.util.Log

object SdkLogger {
    private val tagPrefix = "DZCX-SDK:"

    val TAG_OBD = tagPrefix + "obd"
    val TAG_METER = tagPrefix + "meter"
    val TAG_LOCATION = tagPrefix + "location"
    val TAG_SPEECH = tagPrefix + "speech"
    val TAG_PUSH = tagPrefix + "push"
    /**
     * The db tag comes out as "DZCX-SDK:db_db".
     */
    val TAG_DB = tagPrefix + "db_db"
    val TAG_FILE = tagPrefix + "file"
    val TAG_HOTFIX = tagPrefix + "hotFix"
    val TAG_DAEMON = tagPrefix + "daemon.service"
    val TAG_UPGRADE = tagPrefix + "upgrade"
    val TAG_GPS_RECORD = tagPrefix + "gps.record"
    val TAG_HTTP = tagPrefix + "http"

    /**
     * Unlike the area helpers, this one adds the prefix to the caller's tag and is gated by
     * enableShowLog, so callers pass a bare name: "obd" gives the same tag as TAG_OBD, while
     * passing TAG_OBD gives "DZCX-SDK:DZCX-SDK:obd".
     */
    fun logWithTag(tag: String, message: String) {
        if (AppBuildConfig.enableShowLog) {
            Log.i(tagPrefix + tag, message)
        }
    }

    fun logDaemon(message: String) {
        if (AppBuildConfig.DEBUG_DAEMON) {
            Log.i(TAG_DAEMON, message)
        }
    }

    fun logHttp(message: String) {
        if (AppBuildConfig.DEBUG_HTTP) {
            Log.e(TAG_HTTP, message)
        }
    }

    fun logLocation(message: String) {
        if (AppBuildConfig.DEBUG_LOCATION) {
            Log.i(TAG_LOCATION, message)
        }
    }

    fun logMeter(message: String) {
        if (AppBuildConfig.DEBUG_METER) {
            Log.w(TAG_METER, message)
        }
    }

    fun logObd(message: String) {
        if (AppBuildConfig.DEBUG_OBD) {
            Log.e(TAG_OBD, message)
        }
    }

    fun logPush(message: String) {
        if (AppBuildConfig.DEBUG_PUSH) {
            Log.d(TAG_PUSH, message)
        }
    }

    fun logSpeech(message: String) {
        if (AppBuildConfig.DEBUG_SPEECH) {
            Log.i(TAG_SPEECH, message)
        }
    }

    fun logUpgrade(message: String) {
        if (AppBuildConfig.DEBUG_UPGRADE) {
            Log.e(TAG_UPGRADE, message)
        }
    }

    fun logDb(message: String) {
        if (AppBuildConfig.DEBUG_DB) {
            Log.i(TAG_DB, message)
        }
    }
}
