/*
 * Returns DaemonMessageManager's KEY_LOG_SAVE queue cast to LinkedBlockingDeque<LogInfo>; a queue
 * of another class throws ClassCastException.
 */
package unnamed

import com.ixdevan.model.LogInfo
import java.util.concurrent.LinkedBlockingDeque

/**
 * 日志队列提供者2
 */
object LogQueueProvider2 : Function0<LinkedBlockingDeque<LogInfo>> {
    override fun invoke(): LinkedBlockingDeque<LogInfo> {
        return DaemonMessageManager.getInstance.getQueue(DaemonMessageManager.KEY_LOG_SAVE) as LinkedBlockingDeque<LogInfo>
    }
}
