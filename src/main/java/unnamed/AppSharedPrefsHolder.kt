/*
 * Each call opens the encrypted "appShare" MMKV store and wraps it in a new KvStore.
 */
package unnamed

import com.tencent.mmkv.MMKV

internal object AppSharedPrefsHolder : () -> KvStore {
	override fun invoke(): KvStore {
		return KvStore(MMKV.mmkvWithID("appShare", 1, "CRYPT_KEY_PLACEHOLDER"))
	}
}
