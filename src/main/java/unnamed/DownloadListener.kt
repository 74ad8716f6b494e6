package unnamed

import java.io.File

/**
 * Callbacks of a download.
 */
interface DownloadListener {

    /**
     * Called on download progress.
     */
    fun onProgress(progress: Long, total: Long, finished: Boolean)

    /**
     * Called with the downloaded file.
     */
    fun onComplete(file: File)

    /**
     * Called with the error message when the download fails.
     */
    fun onError(error: String)
}
