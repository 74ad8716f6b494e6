/*
 * Consumer of Long ticks that ignores the value and calls restoreTrace on the tracker each time.
 */
package unnamed

import io.reactivex.functions.Consumer

class PollConsumer<T>(val poller: GpsMeterLocationTracker) : Consumer<Long> {
    @Throws(Exception::class)
    override fun accept(t: Long?) {
        poller.restoreTrace()
    }
}
