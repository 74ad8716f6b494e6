/*
 * Central key-value settings access. Every property and helper reads or writes through one
 * KvStore, which AppSharedPrefsHolder creates on first use.
 */
package unnamed

object PreferenceHelper {

	private const val SERVER_URL = "SERVER_URL"
	val SHOW_SETTING_GUIDE = "show_setting_guide"
	val SHOW_WORK_ON_GUIDE = "show_work_on_guide"
	val PREFS_KEY_OBD_WARN_TIME = "obd_warn_time"


	/**
	 * lazy with only an initializer is synchronized, so the store is built once even if several
	 * threads touch it first.
	 */
	private val sharePreferenceLazy: Lazy<KvStore> = lazy(AppSharedPrefsHolder)

	private val mSharePrefer: KvStore
		get() = sharePreferenceLazy.value

	/**
	 * Public handle to the same store, for callers whose keys have no wrapper here.
	 */
	val sharePreference: KvStore
		get() = mSharePrefer

	/**
	 * server地址
	 */
	var serverUrl: String
		get() {
			// An unset server address reads back as an empty string.
			return mSharePrefer.getString(SERVER_URL, "")
		}
		set(value) {
			mSharePrefer.putString(SERVER_URL, value)
		}

	var showSettingGuide: Boolean
		get() {
			// Both guide flags read false until they are written.
			return mSharePrefer.getBoolean(SHOW_SETTING_GUIDE, false)
		}
		set(show) {
			mSharePrefer.putBoolean(SHOW_SETTING_GUIDE, show)
		}

	var workOnGuide: Boolean
		get() {
			return mSharePrefer.getBoolean(SHOW_WORK_ON_GUIDE, false)
		}
		set(show) {
			mSharePrefer.putBoolean(SHOW_WORK_ON_GUIDE, show)
		}

	/**
	 * 通用string数据设置
	 */
	fun putString(key: String, value: String) {
		mSharePrefer.putString(key, value)
	}

	/**
	 * 通用int数据获取
	 */
	fun getInt(key: String): Int {
		// -1 is the fallback for a missing key, so a stored -1 can't be told apart from a missing
		// one.
		return mSharePrefer.getInt(key, -1)
	}

	/**
	 * 通用int数据设置
	 */
	fun putInt(key: String, value: Int) {
		mSharePrefer.putInt(key, value)
	}

	/**
	 * 通用string数据获取
	 */
	fun getString(key: String): String {
		return mSharePrefer.getString(key, "")
	}

}
