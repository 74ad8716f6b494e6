package unnamed

import android.view.View

/**
 * 委托点击事件处理
 *
 */
class ViewClickDelegate(private val holder: DialogHolder.ListenerHolder) : View.OnClickListener {

    /**
     * Reads the listener when clicked, so one set later still applies.
     */
    override fun onClick(v: View) {
        if (holder.neutralAssistClickListener != null) {
            holder.neutralAssistClickListener!!.onClick(v)
        }
    }
}
