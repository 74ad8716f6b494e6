/*
 * Forwarding source that counts the bytes read from its delegate and reports each read to the
 * response body's progress. The final report is flagged as done when the delegate returns -1.
 */
package unnamed

import java.io.IOException
import okio.Buffer
import okio.ForwardingSource
import okio.Source

class ProgressSource(
        val task: ProgressResponseBody, private val body: Source,
        delegate: Source
) : ForwardingSource(delegate) {
    internal var totalBytesRead: Long = 0L

    @Throws(IOException::class)
    override fun read(sink: Buffer, byteCount: Long): Long {
        val bytesRead = super.read(sink, byteCount)
        // read() returns the number of bytes read, or -1 if this source is exhausted.
        if (bytesRead != -1L) {
            totalBytesRead += bytesRead
        }
        // With a handler, the report runs on the handler's thread and sees the total as of that
        // moment. Without one, it runs at once on the reading thread.
        val handler = task.handler
        if (handler != null) {
            handler.post(ProgressNotifier(this, bytesRead))
        } else {
            task.updateProgress(totalBytesRead, bytesRead == -1L)
        }
        return bytesRead
    }
}
