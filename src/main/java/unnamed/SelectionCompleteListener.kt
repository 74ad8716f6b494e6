package unnamed

import io.reactivex.functions.Consumer

/**
 * Fires when the retry delay after a network error has passed: logs in again with the same token,
 * callback and retry setting.
 */
internal class SelectionCompleteListener(private val callback: UserInfoCallback) : Consumer<Long> {

    override fun accept(tick: Long) {
        val owner = callback.owner
        owner.login(callback.accountKey, owner.callback, callback.retryOnNetworkError)
    }
}
