package unnamed

import android.view.View

/**
 *  View点击事件 - 设置点击事件，一般需要处理点击间隔，故设置点击事件需要知道点击间隔。默认间隔为 500ms
 *
 * @param interval 两次点击的时间间隔
 * @param block 需要执行的操作
 */
fun <T : View> T.setOnSimpleClickListener(interval: Long = 500L, block: (T) -> Unit) {
    // Defaults to 500 ms between clicks; this replaces any earlier click listener on the view.
    setOnClickListener(DebouncedClickListener(this, interval, block))
}
