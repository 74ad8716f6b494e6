package unnamed

/**
 * Fans each push event out to every listener the owner currently holds, in list order.
 */
internal class DelegatingListener(private val owner: PushDispatcher) : PushClient.PushListener {

    override fun onStart() {
        PushDispatcher.getListenersOf(owner).forEach { listener ->
            listener.onStart()
        }
    }

    override fun onFinish() {
        PushDispatcher.getListenersOf(owner).forEach { listener ->
            listener.onFinish()
        }
    }

    override fun onError(info: String) {
        PushDispatcher.getListenersOf(owner).forEach { listener ->
            listener.onError(info)
        }
    }
}
