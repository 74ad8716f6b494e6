package unnamed

import com.torrofen.spcar.app.module.message.fragment.MessageNoticeFragment

internal class MessageRefreshListener(private val fragment: MessageNoticeFragment) : RefreshListener {
    /**
     * Passing false asks the fragment to reload its list.
     */
    override fun onRefresh(refreshLayout: RefreshHost) {
        fragment.lazyLoad(false)
    }
}
