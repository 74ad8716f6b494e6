/*
 * Click handler whose only effect is calling lazyLoad(true) on the notice fragment; the TextView
 * passed in is ignored.
 */
package unnamed

import android.widget.TextView

import com.torrofen.spcar.app.module.message.fragment.MessageNoticeFragment

class MessageNoticeReadHandler(private val fragment: MessageNoticeFragment) : ((TextView) -> Unit){

    /**
     * 标记已读
     */
    fun markNoticeRead(view: TextView) {
        fragment.lazyLoad(true)
    }

    override fun invoke(p1: TextView) {
        markNoticeRead(p1)
    }
}
