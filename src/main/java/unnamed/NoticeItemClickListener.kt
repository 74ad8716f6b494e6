/*
 * Handles taps on notice rows. A text notice opens the detail screen with its title, time and
 * content, and an HTML notice opens its page URL. An unread notice with an id is then marked read
 * locally, the list is redrawn, and readNotice is called on the fragment.
 */
package unnamed

import android.view.View
import com.evtarix.base.driver.model.NoticeListModel
import com.ixdevan.adapter.BaseRecycleViewAdapter
import com.torrofen.spcar.app.module.message.fragment.MessageNoticeFragment
import com.torrofen.spcar.app.module.message.ui.MessageNoticeDetailActivity

class NoticeItemClickListener  constructor(
    private val fragment: MessageNoticeFragment, private val datas: ArrayList<NoticeListModel.NoticeListItem>
) : BaseRecycleViewAdapter.ItemListener {
    override fun onItemClick(view: View, position: Int) {
        // A row whose content type matches neither constant opens nothing but can still be marked
        // read below.
        if (datas[position].contentType.equals(NoticeListModel.CONTENTTYPE_TEXT)) {
            // context!! throws if the fragment is no longer attached when the click arrives.
            MessageNoticeDetailActivity.start(
                fragment.context!!,
                datas[position].title, datas[position].createTime, datas[position].content
            )
        } else if (datas[position].contentType.equals(NoticeListModel.CONTENTTYPE_HTML)) {
            AppNavigator.openWebPage(
                fragment.context!!, datas[position].pageUrl
            )
        }
        // Rows without a noticeId stay unread.
        if (datas[position].readStatus.equals(NoticeListModel.NOT_READ)) {
            val noticeId = datas[position].noticeId
            if (noticeId != null) {
                // The local status is flipped and the adapter refreshed before readNotice, so the
                // row updates without waiting on that call.
                val finalNoticeId: Int = noticeId

                // 数据改变
                datas[position].readStatus = NoticeListModel.ALREADY_READ
                // 通知界面更与新数据.
                fragment.noticeAdapter.notifyDataSetChanged()
                // 标记为已读
                fragment.readNotice(finalNoticeId)
            }
        }
    }

    /**
     * Long presses do nothing.
     */
    override fun onItemLongClick(view: View, position: Int) {}


}
