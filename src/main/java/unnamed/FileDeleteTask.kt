package unnamed

import java.io.File

/**
 * Forwards the file to the download-success callback; the file may be null.
 */
class FileDeleteTask constructor(private val manager: DownloadListener, private val file: File?) : Runnable {
    override fun run() {
        manager.onDownloadSuccess(file)
    }

}
