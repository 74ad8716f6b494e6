/*
 * Passes upgrade download events to the DownloadTask and logs each one. On error it clears
 * isDownloading. On completion it saves the file path under the manager's cache name, starts the
 * install, then clears isDownloading.
 */
package unnamed

import java.io.File

class UpdateDownloadListener(private val callback: UpgradeManager.DownloadTask) : DownloadListener {

    override fun onProgress(bytesRead: Long, contentLength: Long, done: Boolean) {
        // Percent for the log only; for example, 512 of 2048 bytes gives 25. A contentLength of 0
        // throws ArithmeticException from the Long division.
        var count = (bytesRead * 100 / contentLength).toInt()
        SdkLogger.logUpgrade("新版本下载进度 :" + count)
        callback.notifyProgress(bytesRead, contentLength, done)
    }

    override fun onError(error: String) {
        SdkLogger.logUpgrade("------新版本下载异常------- :" + error)
        callback.isDownloading = false
        callback.notifyError(error)
    }

    override fun onComplete(file: File) {
        SdkLogger.logUpgrade("------新版本下载完成，准备去安装------- :")
        PreferenceHelper.putString(UpgradeManager.getInstance.cacheFileName, file.absolutePath)
        UpgradeManager.getInstance.installUpgrade(callback.getUpgradeInfo(), file)
        callback.isDownloading = false
        callback.notifyComplete(file)

    }

}
