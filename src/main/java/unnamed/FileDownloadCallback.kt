/*
 * Receives an OkHttp download response, streams its body into the destination file, and reports
 * back to the listener through the download manager. Failures pass the exception message to
 * enqueueStringCallback, but only when the message is non-null. Success passes the file to
 * enqueueFileCallback. Every path, failed or successful, ends with resetProgressListeners.
 */
package unnamed

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class FileDownloadCallback internal constructor(private val downloadTask: DownLoadFileManager, private val listener: DownloadListener, private val destination: File) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        val message = e.message
        if (message != null) {
            this.downloadTask.enqueueStringCallback(this.listener, message)
        }
        this.downloadTask.resetProgressListeners()
    }

    override fun onResponse(call: Call, response: Response) {
        try {
            // A null body makes this throw, and the catch below handles it like any I/O error.
            val body = response.body()!!
            val stream = body.byteStream()
            val out = BufferedOutputStream(FileOutputStream(this.destination))
            val `in` = BufferedInputStream(stream)
            // Copies in 1024-byte chunks until read returns -1, flushing after each chunk.
            val buf = ByteArray(1024)

            try {
                var len = `in`.read(buf)
                while (len != -1) {
                    out.write(buf, 0, len)
                    out.flush()
                    len = `in`.read(buf)
                }
            } finally {
                // Closing in finally releases the streams whether the copy finishes or throws, and
                // the outer catch still reports the error afterwards.
                out.close()
                `in`.close()
                stream.close()
            }
        } catch (e: Exception) {
            val message = e.message
            if (message != null) {
                this.downloadTask.enqueueStringCallback(this.listener, message)
            }
            this.downloadTask.resetProgressListeners()
            return
        }

        // Reached only when the copy finished without an exception.
        this.downloadTask.enqueueFileCallback(this.listener, this.destination)
        this.downloadTask.resetProgressListeners()
    }
}
