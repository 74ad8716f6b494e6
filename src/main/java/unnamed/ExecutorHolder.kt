/*
 * Shared background executors. scheduleDelayed runs a task after a delay on a two-thread scheduled
 * pool, and execute hands a task to a pool with one core thread and a maximum of three. Each pool
 * has its own NamedThreadFactory, so each pool numbers its threads from 1.
 */
package unnamed

import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class ExecutorHolder {
    companion object {
        private val scheduler: ScheduledExecutorService =
            Executors.newScheduledThreadPool(2, NamedThreadFactory())
        /**
         * Tasks wait in an unbounded LinkedBlockingDeque behind the core thread. The rejection
         * handler is reached only when the executor refuses a task.
         */
        private val executor: ThreadPoolExecutor =
            ThreadPoolExecutor(
                1, 3, 0L, TimeUnit.MILLISECONDS, LinkedBlockingDeque<Runnable>(),
                NamedThreadFactory(), BlockingRejectedHandler()
            )

        fun scheduleDelayed(task: Runnable, delayTime: Long): ScheduledFuture<*> {
            // delayTime is in seconds, so 5 runs the task five seconds later.
            return scheduler.schedule(task, delayTime, TimeUnit.SECONDS)
        }

        fun execute(runnable: Runnable) {
            executor.execute(runnable)
        }



        private class NamedThreadFactory : ThreadFactory {
            /**
             * addAndGet(1) names this factory's threads ExecutorHolder1, ExecutorHolder2 and so
             * on.
             */
            val threadCount = AtomicInteger(0)
            override fun newThread(r: Runnable): Thread {
                val thread = Thread(r)
                thread.name = ExecutorHolder::class.java.simpleName + threadCount.addAndGet(1);
                return thread;
            }

        }

        // 队列已满时阻塞等待放入队列
        private class BlockingRejectedHandler : RejectedExecutionHandler {
            /**
             * Puts the task straight on the pool's own queue instead of throwing. An interrupt
             * while waiting drops the task after printing its trace.
             */
            override fun rejectedExecution(r: Runnable, executor: ThreadPoolExecutor) {
                try {
                    executor.queue.put(r)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }

        }
    }
}
