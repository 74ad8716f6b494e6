/*
 * Zips the record path into the zip path the owner derives from the file name. If zipping succeeds
 * it uploads, otherwise it deletes the record file. A null path does nothing.
 */
package unnamed

class KeyedUpdateTask(
    private val owner: MediaRecordHelper,
    private val path: String?,
    private val fileName: String
) : Runnable {

    override fun run() {
        if (path != null) {
            val zip = owner.getRecordPath(fileName)

            if (FileUtils.zipFiles(path, zip)) {
                owner.uploadRecordForCity(path, zip, fileName)
            } else {
                owner.deleteRecordFile(path)
            }
        }
    }
}
