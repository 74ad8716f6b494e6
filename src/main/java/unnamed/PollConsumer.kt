package unnamed

import io.reactivex.functions.Consumer as sB

class PollConsumer<T>(val poller: GpsMeterLocationTracker) : sB<Long> {
    /**
     * Each tick of the timer ignores its value and only asks the tracker to restore the trace.
     */
    @Throws(Exception::class)
    override fun accept(t: Long?) {
        poller.restoreTrace()
    }
}
