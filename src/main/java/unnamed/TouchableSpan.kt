/*
 * A clickable text span with a touched flag, whose click handling only schedules reset work.
 * Subclasses can override onWidgetClicked, which posts its own reset object on a new Handler.
 */
package unnamed

import android.os.Handler
import android.text.style.ClickableSpan
import android.view.View

internal abstract class TouchableSpan : ClickableSpan() {

    var touched = false

    /**
     * 点击后延迟500毫秒执行重置任务
     */
    override fun onClick(widget: View) {
        Handler().postDelayed(TouchResetTask, 500L)
    }

    open fun onWidgetClicked(widget: View) {
        val touchStateResetTask = TouchStateResetTask
        Handler().postDelayed(touchStateResetTask, 500L)
    }

}
