package unnamed

import java.io.File

/**
 * Forwards the downloaded file to the download-success callback.
 */
class FileDeleteTask constructor(private val manager: DownloadListener, private val file: File) : Runnable {
    override fun run() {
        manager.onComplete(file)
    }

}
