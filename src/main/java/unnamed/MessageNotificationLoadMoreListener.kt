package unnamed

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.torrofen.spcar.app.module.message.fragment.MessageNotificationFragment

class `MessageNotificationLoadMoreListener`(private val fragment: MessageNotificationFragment) : OnLoadMoreListener {
  override fun onLoadMore(refreshLayout: RefreshLayout) {
    // Passes false to lazyLoad on pull-up, so the next page is loaded.
    fragment.lazyLoad(false)
  }
}
