/*
 * Turns lifecycle, click, activity-start and log-save events into work items on one shared cached
 * thread pool, so each entry point returns without running the logging itself. Most entry points
 * first call createLogInfo on the caller's thread, then pass that record plus the event's subject
 * to a task class. The HTTP, OBD and flush entry points capture the same thread and process ids as
 * plain strings instead. pushLogInfoToQueue is the one synchronous path: it appends a record to a
 * blocking deque that DaemonMessageManager holds under KEY_LOG_SAVE, creating and registering that
 * deque when none is stored.
 */
package com.ixdevan.log

import android.app.Activity
import android.app.Fragment
import android.os.Process
import android.view.View

import androidx.annotation.Keep

import com.ixdevan.model.LogInfo

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingDeque

import unnamed.ActivityCreateLogTask
import unnamed.ActivityDestroyLogTask
import unnamed.ActivityPauseLogTask
import unnamed.ActivityRestartLogTask
import unnamed.ActivityStartLogTask
import unnamed.ActivityStopLogTask
import unnamed.DaemonMessageManager
import unnamed.FragmentCreateLogTask
import unnamed.FragmentV4CreateLogTask
import unnamed.FragmentDestroyLogTask
import unnamed.FragmentPauseLogTask
import unnamed.FragmentV4PauseLogTask
import unnamed.FragmentResumeLogTask
import unnamed.FragmentV4ResumeLogTask
import unnamed.FragmentStopLogTask
import unnamed.HttpExceptionLogTask
import unnamed.LifecycleLogRunnable
import unnamed.LogFlushTask
import unnamed.LogFragmentDestroyTask
import unnamed.LogFragmentStopTask
import unnamed.LogInfoPusher
import unnamed.LogPushTask
import unnamed.ObdLogTask
import unnamed.StartActivityLogTask
import unnamed.ViewClickLogTask
import unnamed.ViewLongClickLogTask

@Keep
object LogAutoHelper {
        val TAG = LogAutoHelper::class.java.getSimpleName()
        /**
         * Threads are created on demand and reused when idle, so tasks submitted here may run at
         * the same time and finish in any order relative to each other.
         */
        val mThreadPools: ExecutorService = Executors.newCachedThreadPool()

        @JvmStatic
        fun createLogInfo(): LogInfo {
            //线程id和进程id
            val threadId: String = Thread.currentThread().getId().toString()
            val processID: String = Process.myPid().toString()
            // The no-argument constructor stamps time and formatTime now, so the record carries
            // the moment of the event, not the moment the task later runs.
            val logInfo = LogInfo()
            logInfo.threadId = threadId
            logInfo.processID = processID
            return logInfo
        }

        /**
         * 自动Activity生命周期
         */
        @JvmStatic
        fun onActivityCreate(activity: Activity) {
            // Each activity callback builds its record before execute for the same reason, then
            // hands record and activity to a task chosen per callback.
            val logInfo: LogInfo = createLogInfo()
            mThreadPools.execute(ActivityCreateLogTask(activity, logInfo))
        }

        /**
         * 自动Activity生命周期
         */
        @JvmStatic
        fun onActivityDestroy(activity: Activity) {
            val logInfo: LogInfo = createLogInfo()
            mThreadPools.execute(ActivityDestroyLogTask(logInfo, activity))
        }

        /**
         * 自动Activity生命周期
         */
        @JvmStatic
        fun onActivityPause(activity: Activity) {
            val logInfo: LogInfo = createLogInfo()
            mThreadPools.execute(ActivityPauseLogTask(logInfo, activity))
        }

        /**
         * 自动Activity生命周期
         */
        @JvmStatic
        fun onActivityRestart(activity: Activity) {
            val logInfo: LogInfo = createLogInfo()
            mThreadPools.execute(ActivityRestartLogTask(logInfo, activity))
        }

        /**
         * 自动Activity生命周期
         */
        @JvmStatic
        fun onActivityResume(activity: Activity) {
            val logInfo: LogInfo = createLogInfo()
            // Resume is routed to LifecycleLogRunnable, while the other six activity callbacks
            // each use an Activity*LogTask.
            mThreadPools.execute(LifecycleLogRunnable(logInfo, activity))
        }

        /**
         * 自动Activity生命周期
         */
        @JvmStatic
        fun onActivityStart(activity: Activity) {
            val logInfo: LogInfo = createLogInfo()
            mThreadPools.execute(ActivityStartLogTask(logInfo, activity))
        }

        /**
         * 自动Activity生命周期
         */
        @JvmStatic
        fun onActivityStop(activity: Activity) {
            val logInfo: LogInfo = createLogInfo()
            mThreadPools.execute(ActivityStopLogTask(logInfo, activity))
        }

        /**
         * 点击事件
         */
        @JvmStatic
        fun onClick(view: View?) {
            val logInfo: LogInfo = createLogInfo()
            // The view may be null here and is passed on unchanged to ViewClickLogTask.
            mThreadPools.execute(ViewClickLogTask(view, logInfo))
        }

        /**
         * 点击事件
         */
        @JvmStatic
        fun onDialogOnClickListener() {
            val logInfo: LogInfo = createLogInfo()
            // No view or dialog is passed; the task receives only the stamped record.
            mThreadPools.execute(LogPushTask(logInfo))
        }
    
        /**
         * fragment
         */
        @JvmStatic
        fun onFragmentCreate(fragment: Fragment) {
            // This group takes platform android.app.Fragment; the onFragmentV4 methods below take
            // androidx fragments.
            val logInfo: LogInfo = createLogInfo()
            mThreadPools.execute(FragmentCreateLogTask(logInfo, fragment))
        }
    
        /**
         * Platform fragments go to LogFragmentDestroyTask, whereas onFragmentV4Destroy uses
         * FragmentDestroyLogTask; swapping them would hand a task the other fragment type.
         */
        @JvmStatic
        fun onFragmentDestroy(fragment: Fragment) {
            val logInfo: LogInfo = createLogInfo()
            mThreadPools.execute(LogFragmentDestroyTask(logInfo, fragment))
        }
    
        @JvmStatic
        fun onFragmentPause(fragment: Fragment) {
            val logInfo: LogInfo = createLogInfo()
            mThreadPools.execute(FragmentPauseLogTask(logInfo, fragment))
        }
    
        @JvmStatic
        fun onFragmentResume(fragment: Fragment) {
            val logInfo: LogInfo = createLogInfo()
            mThreadPools.execute(FragmentResumeLogTask(logInfo, fragment))
        }
    
        /**
         * Platform fragments go to LogFragmentStopTask, whereas onFragmentV4Stop uses
         * FragmentStopLogTask.
         */
        @JvmStatic
        fun onFragmentStop(fragment: Fragment) {
            val logInfo: LogInfo = createLogInfo()
            mThreadPools.execute(LogFragmentStopTask(logInfo, fragment))
        }
    
        @JvmStatic
        fun onFragmentV4Create(fragment: androidx.fragment.app.Fragment) {
            val logInfo: LogInfo = createLogInfo()
            mThreadPools.execute(FragmentV4CreateLogTask(logInfo, fragment))
        }
    
        @JvmStatic
        fun onFragmentV4Destroy(fragment: androidx.fragment.app.Fragment) {
            val logInfo: LogInfo = createLogInfo()
            mThreadPools.execute(FragmentDestroyLogTask(logInfo, fragment))
        }
    
        @JvmStatic
        fun onFragmentV4Pause(fragment: androidx.fragment.app.Fragment) {
            val logInfo: LogInfo = createLogInfo()
            mThreadPools.execute(FragmentV4PauseLogTask(logInfo, fragment))
        }
    
        @JvmStatic
        fun onFragmentV4Resume(fragment: androidx.fragment.app.Fragment) {
            val logInfo: LogInfo = createLogInfo()
            mThreadPools.execute(FragmentV4ResumeLogTask(logInfo, fragment))
        }
    
        @JvmStatic
        fun onFragmentV4Stop(fragment: androidx.fragment.app.Fragment) {
            val logInfo: LogInfo = createLogInfo()
            mThreadPools.execute(FragmentStopLogTask(logInfo, fragment))
        }
        
        /**
         * 长按
         */
        @JvmStatic
        fun onLongClick(view: View) {
            val logInfo: LogInfo = createLogInfo()
            mThreadPools.execute(ViewLongClickLogTask(view, logInfo))
        }

        /**
         * 启动一个新的Activity
         */
        @JvmStatic
        fun onStartActivity(content: String) {
            val logInfo: LogInfo = createLogInfo()
            // The caller's content string travels with the record to StartActivityLogTask
            // unchanged.
            mThreadPools.execute(StartActivityLogTask(content, logInfo))
        }

        /**
         * 将log日志保存到本地
         */
        @JvmStatic
        fun pushLogInfoToQueue(info: LogInfo) {
            try {
                // Only a queue already stored under KEY_LOG_SAVE is reused; the cast is unchecked,
                // so a different object type there fails when used, not at the cast.
                var deque: LinkedBlockingDeque<LogInfo>? =
                    DaemonMessageManager.getInstance.getQueue(DaemonMessageManager.KEY_LOG_SAVE) as LinkedBlockingDeque<LogInfo>?
                if (deque == null) {
                    // Created without a capacity, so the deque is effectively unbounded and put
                    // below waits only if it fills to Int.MAX_VALUE entries.
                    deque = LinkedBlockingDeque<LogInfo>()
                    DaemonMessageManager.getInstance.putQueue(DaemonMessageManager.KEY_LOG_SAVE, deque)
                }
                // Appends at the tail, so whatever drains from the head sees records in arrival
                // order.
                deque.put(info)
            } catch (e: InterruptedException) {
                // Only interruption is caught; the record is then not queued and just a stack
                // trace is printed.
                e.printStackTrace()
            }
        }

        /**
         * 将log日志保存到本地
         */
        @JvmStatic
        fun saveHttpExceptionLogs(info: String) {
            // Ids are taken on the caller's thread; note the argument order is processID,
            // threadId, content for this task.
            val threadId: String = Thread.currentThread().getId().toString()
            val processID: String = Process.myPid().toString()
            mThreadPools.execute(HttpExceptionLogTask(processID, threadId, info))
        }

        /**
         * 将log日志保存到本地
         */
        @JvmStatic
        fun saveHttpNormalLogs(logs: Array<String?>) {
            val threadId: String = Thread.currentThread().getId().toString()
            val processID: String = Process.myPid().toString()
            // Unlike the HTTP exception and OBD tasks, LogFlushTask takes the logs first and
            // threadId before processID.
            mThreadPools.execute(LogFlushTask(logs, threadId, processID))
        }

        /**
         * log日志
         */
        @JvmStatic
        fun saveLogo(logInfo: LogInfo) {
            val threadId: String = Thread.currentThread().getId().toString()
            val processID: String = Process.myPid().toString()
            // Overwrites any ids already on the caller's record, and the same instance is then
            // shared with the pool task, so changing it after this call can race with the task.
            logInfo.threadId = threadId
            logInfo.processID = processID
            mThreadPools.execute(LogInfoPusher(logInfo))
        }

        /**
         * 将log日志保存到本地
         */
        @JvmStatic
        fun saveOBDLogs(obdContent: String) {
            val threadId: String = Thread.currentThread().getId().toString()
            val processID: String = Process.myPid().toString()
            // Same processID, threadId, content argument order as HttpExceptionLogTask.
            mThreadPools.execute(ObdLogTask(processID, threadId, obdContent))
        }
    }
