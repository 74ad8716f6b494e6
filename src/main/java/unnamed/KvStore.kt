/*
 * Typed wrapper over one MMKV instance. Each getter hands its default to MMKV, and getString also
 * falls back to that default when MMKV returns null. clear removes every key stored in this
 * instance.
 */
package unnamed

import com.tencent.mmkv.MMKV

open class KvStore(kk: MMKV) {
    val kv: MMKV = kk

    fun getString(key: String, defaultValue: String): String {
        return kv.decodeString(key, defaultValue) ?: defaultValue
    }

    fun putString(key: String, value: String) {
        kv.encode(key, value)
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return kv.decodeBool(key, defaultValue)
    }

    fun putBoolean(key: String, value: Boolean) {
        kv.encode(key, value)
    }

    fun getInt(key: String, defaultValue: Int): Int {
        return kv.decodeInt(key, defaultValue)
    }

    fun putInt(key: String, value: Int) {
        kv.encode(key, value)
    }

    fun clear() {
        kv.clearAll()
    }
}
