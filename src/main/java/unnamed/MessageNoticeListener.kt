package unnamed

import com.torrofen.spcar.app.module.message.fragment.MessageNoticeFragment

class MessageNoticeListener(val fragment: MessageNoticeFragment) : RefreshListener {
    /**
     * A pull to refresh forces the fragment to reload.
     */
    override fun onRefresh(refreshLayout: RefreshContainer) {
        fragment.lazyLoad(true)
    }
}
