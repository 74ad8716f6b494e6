/*
 * Supplies the log-saving queue from DaemonMessageManager, cast to a deque of LogInfo, as the lazy
 * initializer for LogUploadTask2.
 */
package unnamed

import com.ixdevan.model.LogInfo
import java.util.concurrent.LinkedBlockingDeque

internal object LogQueueProvider : Function0<java.util.concurrent.LinkedBlockingDeque<LogInfo>> {

    override fun invoke(): LinkedBlockingDeque<LogInfo> {
        val queue = DaemonMessageManager.getInstance.getQueue(DaemonMessageManager.KEY_LOG_SAVE)

        return queue as LinkedBlockingDeque<LogInfo>
    }

}
