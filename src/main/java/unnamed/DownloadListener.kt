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
    fun onFileReady(file: File)

    /**
     * Called with the downloaded file's path instead of a File.
     */
    fun onPathReady(path: String)
}
