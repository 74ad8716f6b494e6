package unnamed

import java.util.concurrent.ScheduledFuture

/**
 * Runs one delayed session task at a time (the device-info upload retry); a new task replaces the
 * pending one and clearSession cancels it.
 */
class TaskScheduler private constructor() {

    companion object {
        val getInstance: TaskScheduler by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { TaskScheduler() }

        const val TASK_UPLOAD = 1
    }

    private var pending: ScheduledFuture<*>? = null

    @Synchronized
    fun schedule(task: SessionTask) {
        pending?.cancel(false)
        pending = ExecutorHolder.scheduleDelayed(task, task.delaySeconds)
    }

    @Synchronized
    fun cancelTask() {
        pending?.cancel(false)
        pending = null
    }

    /**
     * A task on the driver session; the delay is in seconds.
     */
    class SessionTask(private val session: DriverSession, private val type: Int) : Runnable {
        var delaySeconds = 0L
            private set

        fun setDelayTime(seconds: Long): SessionTask {
            delaySeconds = seconds
            return this
        }

        override fun run() {
            if (type == TASK_UPLOAD) {
                session.pushDeviceInfoTask()
            }
        }
    }
}
