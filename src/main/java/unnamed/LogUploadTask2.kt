/*
 * Each execute call takes one LogInfo from the shared log queue, waiting until one arrives, then
 * logs it and hands it to the daemon service. With no service set, the entry is taken and dropped.
 * Exceptions, including an interrupt while waiting, are printed and swallowed.
 */
package unnamed

import com.ixdevan.model.LogInfo
import java.util.concurrent.LinkedBlockingDeque

internal class LogUploadTask2 : BaseTask() {

    /**
     *  获取日志对应的消息队列
     */
    private val mQueue: LinkedBlockingDeque<LogInfo> by lazy(LogQueueProvider)

    private var daemonService: DZDaemonService? = null

    override fun execute() {
        try {
            val logInfo = mQueue.take()
            if (logInfo != null) {
                SdkLogger.logWithTag("LogInfoTask", "receive log info from queue:" + logInfo.toString())
                try {
                    daemonService?.handleLogInfo(logInfo)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setDZDaemonService(service: DZDaemonService?) {
        this.daemonService = service
    }

}
