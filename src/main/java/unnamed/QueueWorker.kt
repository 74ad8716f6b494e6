package unnamed

/**
 * Worker thread that handles queued items one after another until it is interrupted.
 */
abstract class QueueWorker : Thread() {

    abstract fun processNext()

    override fun run() {
        while (!isInterrupted) {
            processNext()
        }
    }
}
