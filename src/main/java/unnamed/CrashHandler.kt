/*
 * Catches uncaught exceptions once install() has run. Each crash's stack trace becomes a
 * crash-type LogInfo, tagged with the current thread id and process id. The entry is put on the
 * log-save queue from DaemonMessageManager, and then the handler that was the default before
 * install receives the same crash. The single instance comes from getInstance.
 */
package unnamed

import android.os.Process
import android.text.TextUtils
import com.ixdevan.model.LogInfo
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.PrintStream
import java.util.concurrent.LinkedBlockingDeque

/**
 * 异常处理器，所有异常都应该重定向向这里
 */
class CrashHandler private constructor() : Thread.UncaughtExceptionHandler {

    /**
     * The handler that was the default when this one was built (getInstance runs before
     * install()), so the crash still reaches it.
     */
    private val mDefaultHandler: Thread.UncaughtExceptionHandler? =
        Thread.getDefaultUncaughtExceptionHandler()

    fun install() {
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        // The log entry is queued before the previous handler gets the crash.
        saveCrashLog(throwable)
        mDefaultHandler?.uncaughtException(thread, throwable)
    }


    @Throws(IOException::class)
    fun stackTraceToString(throwable: Throwable): String? {
        val stream = ByteArrayOutputStream()
        try {
            throwable.printStackTrace(PrintStream(stream))
        } finally {
            // Closing a ByteArrayOutputStream has no effect, so toString still returns the printed
            // trace.
            stream.close()
        }
        return stream.toString()

    }

    /**
     * 将崩溃信息放入日志保存队列
     */
    fun saveCrashLog(t: Throwable) {
        try {
            val stackTraceMsg = stackTraceToString(t)
            val log = LogInfo(
                LogInfo.TYPE_CRASH, if (TextUtils.isEmpty(stackTraceMsg))
                    "捕获到了异常信息"
                else stackTraceMsg!!
            )
            val thread = Thread.currentThread()
            log.threadId = thread.id.toString()
            log.processID = Process.myPid().toString()
            // put waits if the deque is at capacity; an interrupt while waiting drops the entry
            // after printing its trace.
            try {
                (DaemonMessageManager.getInstance.getQueue(DaemonMessageManager.KEY_LOG_SAVE) as LinkedBlockingDeque<LogInfo>).put(
                    log
                )
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

        } catch (e: IOException) {
            e.printStackTrace()
        }

    }


    companion object {

        /**
         * Created on first access under a lock, so every caller shares the one instance.
         */
        val getInstance: CrashHandler by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            CrashHandler()
        }
    }

}
