package unnamed

/**
 * Worker thread that calls consumeLog over and over until it is interrupted.
 */
abstract class LoopThread : Thread() {

    abstract fun consumeLog()

    override fun run() {
        while (!isInterrupted) {
            consumeLog()
        }
    }
}
