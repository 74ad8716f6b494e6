/*
 * Click listener that only forwards each clicked view to LogAutoHelper.onClick; instance lets
 * callers share one object.
 */
package unnamed

import android.view.View
import com.ixdevan.log.LogAutoHelper

class ClickLogListener : View.OnClickListener {

    companion object {
        val instance: ClickLogListener = ClickLogListener()
    }
    /**
     * 记录view的onClick点击事件
     * @param v
     */
    override fun onClick(v: View?) {
        LogAutoHelper.onClick(v)
    }
}
