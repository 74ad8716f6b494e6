package unnamed

/**
 * 本地缓存工具类
 */

object UserPreferenceStore {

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

        val instance = this
        private const val KEY_TOKEN = "token"
        private const val KEY_LOGIN_TOKEN = "login_token"

        // Opens the encrypted "useShare" MMKV store, created lazily on first access.
        private val sharePrefLazy = lazy(UseSharePrefsHolder)

        init {
            // Runs when the object is initialized, so this value is written on first use of the
            // class when no value is stored under the key yet.
            if (instance.getString("SECRET_CODE").isEmpty()) {
                instance.putString("SECRET_CODE", "YOUR_SECRET_CODE")
            }
        }

}
