/*
 * Holds named queues in one process-wide instance, which is created lazily under a lock. Callers
 * store a BlockingDeque under a key and read it back later.
 */
package unnamed

import java.util.concurrent.BlockingDeque
import java.util.concurrent.ConcurrentHashMap

class DaemonMessageManager {

    companion object {
        val getInstance: DaemonMessageManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            DaemonMessageManager()
        }

        /**
         * These keys can be read from anywhere, but they can be reassigned only inside this class.
         */
        var KEY_DZPUSH_MESSAGE_LOOP_QUEUE: String  = "DZPUSH_MESSAGE_LOOP"
            private set
        var KEY_LOG_SAVE:String  = "LOG_SAVE"
            private set
        var KEY_ORDER_TRACE: String = "ORDER_TRACE"
            private set
    }

    /**
     * A put on an existing key replaces the earlier queue.
     */
    private val manager =
        ConcurrentHashMap<String, Any>()


    fun putQueue(
        key: String,
        value: BlockingDeque<*>
    ) {
        manager[key] = value
    }

    /**
     * The result is Any?, so callers must cast it; an unknown key returns null.
     */
    fun getQueue(key: String): Any? {
        return manager[key]
    }

}
