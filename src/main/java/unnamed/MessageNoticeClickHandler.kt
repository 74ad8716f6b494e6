/*
 * Any TextView click makes the notice fragment run lazyLoad(true); the view itself is not read.
 */
package unnamed

import android.widget.TextView

import com.torrofen.spcar.app.module.message.fragment.MessageNoticeFragment

class MessageNoticeClickHandler
(private val fragment: MessageNoticeFragment) : ((TextView) -> Unit) {

    /**
     * 标记已读
     */
    fun markRead(view: TextView){
        fragment.lazyLoad(true)
    }

    // invoke only forwards the click to markRead.
    override fun invoke(p1: TextView) {
        markRead(p1)
    }
}
