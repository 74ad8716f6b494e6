package unnamed

import java.io.IOException
import okio.Buffer as DataBuffer
import okio.ForwardingSource as ForwardingByteSource
import okio.Source as ByteSource

class ProgressSource(
        val task: ProgressResponseBody, private val body: ByteSource,
        delegate: ByteSource
) : ForwardingByteSource(delegate) {
    internal var totalBytesRead: Long = 0L

    @Throws(IOException::class)
    override fun read(sink: DataBuffer, byteCount: Long): Long {
        // The running count is updated before notifying, so listeners see bytes up to and
        // including this read.
        val bytesRead = super.read(sink, byteCount)
        // read() returns the number of bytes read, or -1 if this source is exhausted.
        if (bytesRead != -1L) {
            totalBytesRead += bytesRead
        }
        val handler = task.handler
        // With a handler, the notice is posted to that handler's thread. Without one, it runs on
        // the reading thread. The posted task reads totalBytesRead later, so it may show a larger
        // count.
        if (handler != null) {
            handler.post(ProgressNotifier(this, bytesRead))
        } else {
            task.updateProgress(totalBytesRead, bytesRead == -1L)
        }
        return bytesRead
    }
}
