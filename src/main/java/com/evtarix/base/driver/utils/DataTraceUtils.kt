/*
 * Records trace events away from the caller's thread. Each of the four save methods wraps its text
 * in a TraceInfo and passes it, with three optional extra strings that default to empty, to its
 * own runnable type, which runs on one shared cached thread pool. pushToQueue appends a TraceInfo
 * to a single LinkedBlockingDeque kept in GlobalCache under KEY_DATA_TRACE, and creates and stores
 * that deque on first use. Errors are logged, not thrown.
 */
package com.evtarix.base.driver.utils

import android.util.Log

import androidx.annotation.Keep

import com.evtarix.base.common.model.TraceInfo

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingDeque

import unnamed.AppInfoTraceRunnable
import unnamed.AppRunTraceRunnable
import unnamed.BtnClickTraceRunnable
import unnamed.DefaultTraceRunnable
import unnamed.GlobalCache

/**
 * 数据收集工具类
 */
@Keep
object DataTraceUtils {

    /**
     * Log tag used by pushToQueue when it cannot queue an entry.
     */
    @JvmField
    val TAG: String = DataTraceUtils::class.java.simpleName

    /**
     * 线程池
     */
    @JvmField
    val mThreadPools: ExecutorService = Executors.newCachedThreadPool()

    /**
     * 保存默认的埋点信息
     */
    fun saveDefaultTrace(info: String, extraInfo1: String = "", extraInfo2: String = "", extraInfo3: String = "") {
        val traceInfo = TraceInfo(info)
        // The cached pool starts or reuses a thread for each task, so this returns at once; tasks
        // from separate calls may run in any order.
        mThreadPools.execute(DefaultTraceRunnable(traceInfo, extraInfo1, extraInfo2, extraInfo3))
    }


    /**
     * 按钮点击事件
     */
    fun saveBtnClick(btnName: String, extraInfo1: String = "", extraInfo2: String = "", extraInfo3: String = "") {
        val traceInfo = TraceInfo(btnName)
        mThreadPools.execute(BtnClickTraceRunnable(traceInfo, extraInfo1, extraInfo2, extraInfo3))
    }


    /**
     * 记录 App 运行时所发生的事件
     */
    fun saveAppRunTrace(info: String, extraInfo1: String = "", extraInfo2: String = "", extraInfo3: String = "") {
        val traceInfo = TraceInfo(info)
        mThreadPools.execute(AppRunTraceRunnable(traceInfo, extraInfo1, extraInfo2, extraInfo3))
    }

    /**
     * 记录 App 实例信息
     */
    fun saveAppInfoTrace(info: String, extraInfo1: String = "", extraInfo2: String = "", extraInfo3: String = "") {
        val traceInfo = TraceInfo(info)
        mThreadPools.execute(AppInfoTraceRunnable(traceInfo, extraInfo1, extraInfo2, extraInfo3))
    }


    /**
     * 将数据放入到统一队列内
     * @param traceInfo
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun pushToQueue(traceInfo: TraceInfo) {
        try {
            // The cache value is untyped, so it is cast only when the entry is appended.
            var queue = GlobalCache.Companion.getInstance
                .get(GlobalCache.Companion.KEY_DATA_TRACE)
            if (queue == null) {
                // With no capacity given, the deque is bounded only by Int.MAX_VALUE, so put does
                // not wait for space in practice.
                val deque = LinkedBlockingDeque<TraceInfo>()
                queue = deque
                // The new deque is stored so later calls append to the same instance.
                GlobalCache.Companion.getInstance
                    .put(GlobalCache.Companion.KEY_DATA_TRACE, deque)
            }
            (queue as LinkedBlockingDeque<TraceInfo>).put(traceInfo)
        } catch (e: Exception) {
            // Any exception, such as a ClassCastException when the key holds another type, is
            // logged and this trace entry is dropped.
            Log.e(TAG, "DataTrace: 数据放入队列失败： ${e.message}")
        }
    }


}
