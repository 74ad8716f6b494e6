package unnamed

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class FileDownloadCallback internal constructor(private val downloadTask: DownloadFileManager, private val listener: DownloadListener, private val destination: File) : HttpCallback {
    override fun onFailure(call: HttpCall, e: IOException) {
        val message = e.message
        // A null message means the listener gets no failure callback. The listeners are still
        // reset.
        if (message != null) {
            DownloadFileManager.postStringCallback(this.downloadTask, this.listener, message)
        }
        DownloadFileManager.resetAllListeners(this.downloadTask)
    }

    override fun onResponse(call: HttpCall, response: Response) {
        try {
            // A null body throws here and is handled by the catch below as a failure.
            val body = response.body()!!
            val stream = body.byteStream()
            // Opening the file truncates any existing content at the destination.
            val out = BufferedOutputStream(FileOutputStream(this.destination))
            val `in` = BufferedInputStream(stream)
            val buf = ByteArray(1024)

            try {
                var len = `in`.read(buf)
                while (len != -1) {
                    out.write(buf, 0, len)
                    // Flushing on every 1 KB chunk writes the data out as it goes, at some speed
                    // cost.
                    out.flush()
                    len = `in`.read(buf)
                }
            } finally {
                // Streams are closed even after a read or write error. If the first close throws,
                // the later closes are skipped.
                out.close()
                `in`.close()
                stream.close()
            }
        } catch (e: Exception) {
            val message = e.message
            if (message != null) {
                DownloadFileManager.postStringCallback(this.downloadTask, this.listener, message)
            }
            // A failure can leave a partly written file at the destination. The file callback is
            // not posted in that case.
            DownloadFileManager.resetAllListeners(this.downloadTask)
            return
        }

        // Only reached once the whole body is written and the streams are closed.
        DownloadFileManager.postFileCallback(this.downloadTask, this.listener, this.destination)
        DownloadFileManager.resetAllListeners(this.downloadTask)
    }
}
