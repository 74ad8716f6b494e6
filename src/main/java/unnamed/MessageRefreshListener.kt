package unnamed

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.torrofen.spcar.app.module.message.fragment.MessageNoticeFragment

internal class MessageRefreshListener(private val fragment: MessageNoticeFragment) : OnLoadMoreListener {
    /**
     * Passing false asks the fragment for the next page.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        fragment.lazyLoad(false)
    }
}
