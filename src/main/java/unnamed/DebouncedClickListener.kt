package unnamed

import android.view.View

/**
 *  基于 View.OnClickListener 的点击去抖动实现。
 *
 * @param interval 两次点击的时间间隔
 * @param block 需要执行的操作
 */
class DebouncedClickListener<T : View>(
    private val view: T,
    private val interval: Long,
    private val block: (T) -> Unit
) : View.OnClickListener {
    override fun onClick(view: View) {
        // The throttle is shared through TimeThrottle, not kept per listener, so taps on different
        // views may block one another.
        if (TimeThrottle.isRateLimited(interval)) {
            return
        }
        // The view passed in is ignored; the block always receives the view given at construction.
        block(this.view)
    }
}
