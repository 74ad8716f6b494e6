package unnamed

import android.annotation.TargetApi
import android.app.Activity
import android.app.Application

/**
 * 监控应用前后台切换的类
 */
class AppFrontBackMonitor private constructor() {
  /**
   * Calls are synchronized for add and remove, and dispatchFrontBack copies the list under the same lock.
   */
  private val mFrontBackListener: ArrayList<FrontBackListener> by lazy { ArrayList<FrontBackListener>() }
  internal var resumedActivity: Activity? = null
  internal var pendingActivity: Activity? = null
  internal var activityCount = 0
  internal var foreground = false
  private var lastChangeTime: Long = 0
  private var registered = false

  companion object {
    val instance: AppFrontBackMonitor by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
      AppFrontBackMonitor()
    }
  }
  /**
   * 前后台切换监听者
   */
  interface FrontBackListener {
    fun onFrontBackChanged(isForeground: Boolean, changeTime: Long, prevTimeMs: Long)
  }

  /**
   * Returns the tracked resumed activity, or null when none has been recorded.
   */
  fun getFristResumeActivity(): Activity? = resumedActivity

  /**
   * @param listener 添加前后台切换监听者
   *
   */
  @Synchronized
  fun addFrontBackListener(app: Application, listener: FrontBackListener?) {
    listener?.let {
      mFrontBackListener.add(it)
    }
    // Lifecycle callbacks are registered only once, on the first add.
    if (!registered) {
      registerCallbacks(app)
    }
  }

  @Synchronized
  fun unRegisterFrontBackListener(listener: FrontBackListener?){
    listener?.run {
      // Removing a listener that was never added does nothing.
      mFrontBackListener.remove(listener)
    }
  }

  @TargetApi(14)
  private fun registerCallbacks(app: Application) {
    registered = true
    app.registerActivityLifecycleCallbacks(ActivityLifecycleObserver(this))
  }

  internal fun dispatchFrontBack(isForeground: Boolean) {
    val now = System.currentTimeMillis()
    // Elapsed time since the last change, and 0 on the first change, e.g. 5000 when the previous
    // change was five seconds ago.
    val changeIntervalMs = if (lastChangeTime > 0) now - lastChangeTime else 0L
    val listeners = synchronized(this) { ArrayList(mFrontBackListener) }
    // Iterates over a copy taken under the lock, so a listener removed during a
    // callback does not affect this dispatch.
    for (listener in listeners) {
      listener.onFrontBackChanged(isForeground, now, changeIntervalMs)
    }

    lastChangeTime = now
  }

}
