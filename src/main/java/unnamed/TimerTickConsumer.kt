/*
 * On each timer tick, asks the callback's owner to log in again with the stored account key and
 * retry flag.
 */
package unnamed

import io.reactivex.functions.Consumer

class TimerTickConsumer <T> (private val owner: UserInfoCallback) : Consumer<Long> {
    override fun accept(aLong: Long) {
        owner.owner.requestLogin(owner.accountKey, owner.retryOnNetworkError)
    }

}
