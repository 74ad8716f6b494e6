package unnamed

import android.content.Context

/**
 * 本地缓存工具类
 */

class UserPreferenceStore {

    private val mSharePrefer: KvStore
        get() = sharePrefLazy.value

    fun putString(key: String, value: String) {
        mSharePrefer.putString(key, value)
    }

    fun getInt(key: String): Int {
        // Missing ints read as -1, and missing strings read as "".
        return mSharePrefer.getInt(key, -1)
    }

    val sharePreference: KvStore
        get() = mSharePrefer

    fun setLoginToken(value: String) {
        mSharePrefer.putString(KEY_LOGIN_TOKEN, value)
    }

    val loginToken: String
        get() = mSharePrefer.getString(KEY_LOGIN_TOKEN, "")

    fun setToken(value: String) {
        mSharePrefer.putString(KEY_TOKEN, value)
    }

    val token: String
        get() = mSharePrefer.getString(KEY_TOKEN, "")

    fun putInt(key: String, value: Int) {
        mSharePrefer.putInt(key, value)
    }

    fun getString(key: String): String {
        return mSharePrefer.getString(key, "")
    }

    companion object {

        val instance = UserPreferenceStore()
        private const val KEY_TOKEN = "token"
        private const val KEY_LOGIN_TOKEN = "login_token"

        private val sharePrefLazy = lazy {
            val app = AppContext.getApplicationContext()
            // Opens the app's own package-named preference file in private mode, created lazily on
            // first access.
            KvStore.getInstance(app,
                    app.packageName + "_preferences", Context.MODE_PRIVATE)
        }

        init {
            // Runs when the companion is initialized, so this value is written on first use of the
            // class.
            instance.putString("SECRET_CODE", "YOUR_SECRET_CODE")
        }
    }

}
