package unnamed

/**
 * Recording worker thread: calls doWork over and over while isContinue is set.
 */
abstract class BaseRecordingThread : Thread() {

    var isContinue = true

    abstract fun doWork()

    override fun run() {
        while (isContinue) {
            doWork()
        }
    }
}
