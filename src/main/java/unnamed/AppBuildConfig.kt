/*
 * Holds build-type names, the authorization header key, and process-wide logging switches that
 * setCanShowLog flips together.
 */
package unnamed

class AppBuildConfig {
    companion object {

        val BUILD_TYPE_RELEASE = "release"
        val BUILD_TYPE_UAT = "uat"
        val BUILD_TYPE_QA = "qa"
        val BUILD_TYPE_DEV = "dev"
        /**
         * Starts false because BUILD_TYPE_RELEASE equals "release", while the DEBUG_ flags below
         * start true, so the two disagree until setCanShowLog runs.
         */
        var enableShowLog = BUILD_TYPE_RELEASE != "release"

        var DEBUG_OBD = true
        var DEBUG_METER = true
        var DEBUG_LOCATION = true
        var DEBUG_SPEECH = true
        var DEBUG_PUSH = true
        var DEBUG_DB = true
        var DEBUG_FILE = true
        var DEBUG_HOTFIX = true
        var DEBUG_DAEMON = true
        var DEBUG_UPGRADE = true
        var DEBUG_HTTP = true
        var DEBUG_GPS = true

        val TOKEN_KEY = "Authorization"
        /**
         * Sets enableShowLog and all twelve DEBUG_ flags to the same value, and leaves the
         * constants untouched.
         */
        fun setCanShowLog(canShowLog: Boolean) {
            enableShowLog = canShowLog
            DEBUG_OBD = canShowLog
            DEBUG_METER = canShowLog
            DEBUG_LOCATION = canShowLog
            DEBUG_SPEECH = canShowLog
            DEBUG_PUSH = canShowLog
            DEBUG_DB = canShowLog
            DEBUG_FILE = canShowLog
            DEBUG_HOTFIX = canShowLog
            DEBUG_DAEMON = canShowLog
            DEBUG_UPGRADE = canShowLog
            DEBUG_HTTP = canShowLog
            DEBUG_GPS = canShowLog
        }
    }
}
