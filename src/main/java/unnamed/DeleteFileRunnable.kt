/*
 * Deletes the given file or directory recursively when run; a null file does nothing.
 */
package unnamed

import java.io.File

class DeleteFileRunnable(private val file: File?) : Runnable {
    override fun run() {
        if (file != null) {
            FileUtils.deleteRecursively(file)
        }
    }

}
