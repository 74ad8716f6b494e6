/*
 * Reports the source's total when run, not when posted; -1 marks completion.
 */
package unnamed

internal class ProgressNotifier(private val source: ProgressSource, private val bytesRead: Long) : Runnable {
    override fun run() {
        source.task.updateProgress(source.totalBytesRead, bytesRead == -1L)
    }
}
