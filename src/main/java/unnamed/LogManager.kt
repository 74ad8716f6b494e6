/*
 * Makes sure DaemonMessageManager holds a LogInfo deque under the log-save key, then starts a
 * daemon LogQueueThread. This happens each time a LogManager is constructed.
 */
package unnamed

import com.ixdevan.model.LogInfo
import java.util.Collections
import java.util.concurrent.LinkedBlockingDeque

internal class LogManager {

    private val pendingWorkers = Collections.synchronizedList(ArrayList<Thread>())

    private fun initLogQueue() {
        // A queue already stored under the key is cast and kept. A new empty deque is registered
        // only when none exists.
        val logDeque = DaemonMessageManager.getInstance.getQueue(DaemonMessageManager.KEY_LOG_SAVE)?.let { it as LinkedBlockingDeque<LogInfo> }
        if (logDeque == null) {
            val logDb = LinkedBlockingDeque<LogInfo>()
            DaemonMessageManager.getInstance.putQueue(DaemonMessageManager.KEY_LOG_SAVE, logDb)
        }
        // Being a daemon, the worker won't keep the process alive.
        val logThread = LogQueueThread()
        logThread.isDaemon = true
        pendingWorkers.add(logThread)
        logThread.start()
    }

    companion object {

        /**
         * Built once under a lock, so reaching the manager through getInstance starts the queue
         * setup and worker thread only once per process.
         */
        val getInstance: LogManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            LogManager()
        }
    }

    init {
        initLogQueue()
    }

}
