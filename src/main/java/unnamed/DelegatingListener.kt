/*
 * Forwards each PushClient callback, with its argument, to every listener in the owning
 * PushDispatcher's listeners collection, in that collection's iteration order.
 */
package unnamed

internal class DelegatingListener(private val owner: PushDispatcher) : PushClient.PushListener {

    override fun onReady() {
        owner.listeners.forEach { listener ->
            listener.onReady()
        }
    }

    override fun onComplete() {
        owner.listeners.forEach { listener ->
            listener.onComplete()
        }
    }

    override fun onError(info: String) {
        owner.listeners.forEach { listener ->
            listener.onError(info)
        }
    }
}
