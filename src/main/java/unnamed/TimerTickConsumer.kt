package unnamed

import unnamed.Consumer

class TimerTickConsumer <T> (private val owner: UserInfoCallback) : Consumer<Long> {
    override fun accept(aLong: Long) {
        // Retries login with the owner's stored account key and retry flag on each timer tick; the
        // tick value is ignored.
        LoginManager.login(owner.owner, owner.accountKey, owner.retryOnNetworkError)
    }

}
