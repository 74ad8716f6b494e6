/*
 * Pull-to-refresh listener: each refresh calls the notice fragment's lazyLoad with true and does
 * not use the layout argument.
 */
package unnamed

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.torrofen.spcar.app.module.message.fragment.MessageNoticeFragment

class MessageNoticeListener(val fragment: MessageNoticeFragment) : OnRefreshListener {
    override fun onRefresh(refreshLayout: RefreshLayout) {
        fragment.lazyLoad(true)
    }
}
