/*
 * Each call opens the single-process MMKV store "useShare" with an encryption key and wraps it in
 * a KvStore.
 */
package unnamed

import com.tencent.mmkv.MMKV

object UseSharePrefsHolder : () -> KvStore {

    override fun invoke(): KvStore {
        // 创建带加密 key 的 mmkv
        val mmkv = MMKV.mmkvWithID("useShare", MMKV.SINGLE_PROCESS_MODE, "YOUR_MMKV_CRYPT_KEY")
        return KvStore(mmkv)
    }
}
