/*
 * Gives the app a device identifier. It first uses a value cached in memory, then one saved in
 * shared preferences. Failing those, it reads the IMEI on SDK P and below or the Android ID above,
 * and as a last resort uses an ID built from Build fields. getDeviceId stores whatever it settles
 * on in both the cache and preferences. getShortDeviceId skips both stores, reads the system ID
 * again on each call, and cuts it to 12 characters.
 */
package unnamed

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import androidx.core.content.ContextCompat

/**
 *  获取设备ID
 *  使用 android 10 获取 android id
 */
class DeviceIdUtil {

    companion object {
        /** 获取伪ID */
        private fun getPseudoId(): String {
            // Each of the 12 Build fields adds one digit, its length modulo 10, after the
            // two-character prefix, giving 14 characters. For example, a BOARD of length 13 adds
            // "3".
            var devIDShort =
                "35" + Build.BOARD.length % 10 +
                        Build.BRAND.length % 10 +
                        Build.DEVICE.length % 10 +
                        Build.DISPLAY.length % 10 + Build.HOST.length % 10 +
                        Build.ID.length % 10 +
                        Build.MANUFACTURER.length % 10 +
                        Build.MODEL.length % 10 +
                        Build.PRODUCT.length % 10 +
                        Build.TAGS.length % 10 +
                        Build.TYPE.length % 10 +
                        Build.USER.length % 10 //14 位
            return devIDShort
        }

        /** 读取deviceId */
        fun readAndroidId(context: Context): String? {
            // Any exception while reading the setting gives null, so the caller falls through to
            // the pseudo ID.
            return try {
                @SuppressLint("HardwareIds")
                val id = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
                id
            } catch (E: Exception) {
                null
            }
        }

        @SuppressLint("MissingPermission")
        fun readImei(context: Context?): String? {
            // This returns null when the context is null or READ_PHONE_STATE has not been granted.
            return if (context != null && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).deviceId
            } else {
                null
            }
        }

        /** 读取设备id记录 */
        fun readSavedId(context: Context): String? {
            return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                .getString(prefsKey, null)
        }

        /** 写入设备id记录 */
        fun saveId(context: Context) {
            // This writes cachedDeviceId, not an argument, so the cache must be set before it is
            // called.
            context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit()
                .putString(prefsKey, cachedDeviceId).apply()
        }

        @Synchronized
        fun getDeviceId(): String {
            // Once an ID has been chosen, later calls return it without touching preferences or
            // system services.
            if (cachedDeviceId != null) return cachedDeviceId!!
            val context = AppContext.applicationContext
            var deviceId = readSavedId(context)
            // A saved value is only replaced when it is null or empty.
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = run {
                    // SDK P and below read the IMEI, and newer versions read the Android ID.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                        readImei(context)
                    } else {
                        readAndroidId(context)
                    }
                }
            }

            // This fallback runs only when no source gave any value, so the result is never null.
            if (deviceId == null) {
                deviceId = getPseudoId()
            }
            // The cache is set before saveId because saveId persists the cached field. This step
            // rewrites preferences even when the ID was just read from them.
            cachedDeviceId = deviceId
            saveId(context) // 保存设备id
            return deviceId!!
        }

        /**
         * Synchronized on the companion, like getDeviceId. It never reads or writes the cache or
         * preferences.
         */
        @Synchronized
        fun getShortDeviceId(): String {
            val context = AppContext.applicationContext
            var deviceId = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                readImei(context)
            } else {
                readAndroidId(context)
            }
            if (deviceId == null) {
                deviceId = getPseudoId()
            }
            // IDs longer than 12 characters are cut down. A 14-character pseudo ID, for example,
            // keeps its first 12.
            if (deviceId.length > 12)
                return deviceId.substring(0,12)
            return deviceId
        }

        private var prefsName = "device_id"
        private var prefsKey = "device_id"

        /**
         * This stays null until the first getDeviceId call finishes.
         */
        private var cachedDeviceId: String? = null
    }
}
