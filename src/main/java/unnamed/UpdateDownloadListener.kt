package unnamed

import java.io.File

/**
 * Forwards upgrade download events to the download task and logs them.
 */
class UpdateDownloadListener(private val callback: UpgradeManager.DownloadTask) : DownloadListener {

    override fun onProgress(bytesRead: Long, contentLength: Long, done: Boolean) {
        // Percent for the log only; contentLength of 0 throws ArithmeticException here. E.g. 512
        // of 2048 bytes gives 25.
        var count = (bytesRead * 100 / contentLength).toInt()
        AppLogger.i("新版本下载进度 :" + count)
        callback.reportProgress(bytesRead, contentLength, done)
    }

    override fun onError(error: String) {
        AppLogger.i("------新版本下载异常------- :" + error)
        callback.setDownloading(false)
        callback.reportError(error)
    }

    override fun onComplete(file: File) {
        AppLogger.i("------新版本下载完成，准备去安装------- :")
        // Remembers the file path under the manager's cache key before starting install.
        PreferenceHelper.instance.putString(cacheKeyOf(callback.upgradeManager), file.absolutePath)
        callback.upgradeManager.installUpgrade(callback.upgradeInfo, file)
        callback.setDownloading(false)
        callback.reportFile(file)

    }

}
