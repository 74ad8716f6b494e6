/*
 * Singleton that downloads an upgrade APK and notifies listeners as the download progresses.
 * startTask keeps at most one DownloadTask. It cancels the previous task unless that task is still
 * downloading the same version, then runs the new task on the calling thread. The task wipes the
 * save directory, creates a new file, and hands the download to DownLoadFileManager, whose
 * listener reports back through the notify methods. A cached file named in preferences can instead
 * be checked against the upgrade's sign and installed, or deleted.
 */
package unnamed

import android.os.Environment
import android.text.TextUtils
import com.ixdevan.model.UpgradeInfoModel
import java.io.File
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList

class UpgradeManager private constructor() {

    /**
     * Preference key under which the path of a cached upgrade file is read. This class only ever
     * clears it.
     */
    internal val cacheFileName = "upgrade_cache_file"
    /**
     * Directory under external storage that is fully deleted before every new download.
     */
    private val saveDir = Environment.getExternalStorageDirectory().path + "/dzcx/update/"

    private var currentTask: DownloadTask? = null

    companion object {
        /**
         * Created lazily under a lock, so every caller shares one instance.
         */
        val getInstance: UpgradeManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { UpgradeManager() }
    }

    /**
     * Only this method and isForceUpdate hold the manager's monitor. Direct calls to startDownload
     * or startTask do not.
     */
    @Synchronized
    fun submitUpgrade(upgradeInfo: UpgradeInfoModel) {
        startDownload(upgradeInfo)
    }

    fun isDownloading(): Boolean {
        return currentTask?.isDownloading ?: false
    }

    fun startDownload(model: UpgradeInfoModel) {
        startTask(model, null)
    }

    /**
     * One download attempt. Its listeners are notified from copies, so a listener can add or
     * remove listeners during a callback without breaking the loop.
     */
    inner class DownloadTask(private val upgradeInfo: UpgradeInfoModel, listener: DownloadListener?) :
        Runnable {
        /**
         * Set true only once the file exists and the download is about to be requested. Cancel, or
         * a failure to create or start, sets it back to false.
         */
        var isDownloading = false
        var file: File? = null
        private val listeners = mutableListOf<DownloadListener>()
        var downloadId: String? = null

        init {
            if (listener != null) {
                listeners.add(listener)
            }
        }

        fun isForceUpGrade(): Boolean {
            return upgradeInfo.isForceUpGrade()
        }

        fun cancel() {
            isDownloading = false
            file = null
            listeners.clear()
            // Cancels by the id returned from downloadFile. If the download never started, only
            // the local state is reset.
            downloadId?.let { DownLoadFileManager.getInstance.cancelByTag(it) }
        }

        override fun run() {
            file?.run {
                if (exists()) {
                    SdkLogger.logUpgrade("delete old upgrade file :$absolutePath")
                    FileUtils.deleteRecursively(this)

                }
            }

            // Removes every file left in the save directory, not just this task's previous file.
            FileUtils.deleteRecursively(File(saveDir))
            FileUtils.ensureDirectory(saveDir)
            // The file name is prefixed with the current time in milliseconds, for example
            // "<millis>_update.apk".
            file = File(saveDir, "${System.currentTimeMillis()}_update.apk")
            file?.apply {
                try {
                    if (!createNewFile()) {
                        isDownloading = false
                        SdkLogger.logUpgrade("创建文件失败----")
                        return
                    }
                } catch (e: IOException) {
                    isDownloading = false
                    e.printStackTrace()
                    SdkLogger.logUpgrade("创建文件异常： ${e.localizedMessage}")
                    return
                }

                isDownloading = true
                SdkLogger.logUpgrade("准备下载和写文件了 path :$absolutePath")
                try {
                    // Keeps the returned id so cancel can stop the transfer. A throw here reports
                    // the error to listeners and schedules the file for deletion.
                    downloadId = DownLoadFileManager.getInstance.downloadFile(
                        upgradeInfo.url,
                        this,
                        UpdateDownloadListener(this@DownloadTask)
                    )
                } catch (e: Exception) {
                    SdkLogger.logUpgrade("------新版本下载 抛出异常：${e.message}")
                    isDownloading = false
                    notifyError("出现异常")
                }
            }

        }

        fun getUpgradeInfo(): UpgradeInfoModel {
            return upgradeInfo
        }

        /**
         * Only an active download counts as the same. A finished or failed task with the same
         * version lets a new task replace it.
         */
        fun isSameUpgrade(upgradeResult: UpgradeInfoModel): Boolean {
            if (!isDownloading) {
                return false
            }
            return TextUtils.equals(upgradeInfo.version, upgradeResult.version)
        }

        fun addListener(listener: DownloadListener?) {
            if (!listeners.contains(listener)) {
                listener?.let {
                    listeners.add(listener)
                }
            }
        }

        fun removeListener(listener: Any) {
            if (listeners.contains(listener)) {
                listeners.remove(listener)
            }
        }

        fun notifyProgress(byteCount: Long, contentLength: Long, done: Boolean) {
            CopyOnWriteArrayList(listeners).forEach {
                it.onProgress(byteCount, contentLength, done)
            }
        }

        fun notifyError(msg: String) {
            CopyOnWriteArrayList(listeners).forEach {
                it.onError(msg)
            }
            // Deletion runs on an executor, after every listener has been told.
            deleteFile(file)
        }

        fun notifyComplete(file: File) {
            CopyOnWriteArrayList(listeners).forEach {
                it.onComplete(file)
            }
        }


    }

    @Synchronized
    fun isForceUpdate(): Boolean {
        return currentTask?.isForceUpGrade() ?: false

    }

    /**
     * The check and the replacement are not atomic unless the caller holds the monitor, as
     * submitUpgrade does.
     */
    fun startTask(model: UpgradeInfoModel, listener: DownloadListener?) {
        currentTask?.run {
            if (isSameUpgrade(model)) {
                SdkLogger.logUpgrade("当前有正在下载更新 :${model.url} ---版本是： ${model.version}")
                return
            } else {
                cancel()
            }
        }

        SdkLogger.logUpgrade("开始下载新版本 :${model.url} ---版本是： ${model.version}")
        currentTask = DownloadTask(model, listener)
        // run is called directly, so creating and deleting files happens on the caller's thread
        // before this returns.
        currentTask?.run()
    }

    /**
     * Returns true and starts installing when the cached file's MD5 matches the upgrade's sign. A
     * missing path or a mismatch returns false.
     */
    fun isSameUpgrade(upgradeInfo: UpgradeInfoModel): Boolean {
        val fileName = PreferenceHelper.getString(cacheFileName)
        val needUpgrade = !fileName.isNullOrEmpty() && FileUtils.verifyMd5(File(fileName), upgradeInfo.sign)
        if (needUpgrade) installUpgrade(upgradeInfo, File(fileName))
        return needUpgrade
    }

    /**
     * 安装最新升级版
     */
    fun installUpgrade(upgradeInfo: UpgradeInfoModel, file: File) {
        // 按渠道选择安装方式
        if ("spcarApp" == "spcarMirror") {
            ApkInstaller.installMirror(AppContext.applicationContext, file)
        } else {
            ApkInstaller.install(AppContext.applicationContext, file)
        }
    }

    private fun deleteFile(file: File?) {
        ExecutorHolder.execute(DeleteFileRunnable(file))
    }

    /**
     * Returns true whenever a task exists, even if the target was never registered.
     */
    fun removeListener(target: Any): Boolean {
        currentTask?.run {
            removeListener(target)
        } ?: return false

        return true
    }

    fun addListener(listener: DownloadListener?): Boolean {
        currentTask?.run {
            addListener(listener)
        } ?: return false

        return true
    }

    /**
     * Deletes the cached file and clears the stored path. If the path names a file that no longer
     * exists, the preference is left as it is.
     */
    fun restoreCache() {
        val fileName = PreferenceHelper.getString(cacheFileName)
        if (!fileName.isNullOrEmpty()) {
            val cache = File(fileName)
            if (cache.exists()) {
                deleteFile(cache)
                PreferenceHelper.putString(
                    cacheFileName,
                    ""
                )
            }
        }
    }


}
