package unnamed

import com.torrofen.spcar.app.module.message.fragment.MessageNotificationFragment

class `MessageRefreshListener2`(private val fragment: MessageNotificationFragment) : RefreshListener {
  override fun onRefresh(refreshLayout: RefreshLayout) {
    // Passes false to lazyLoad on pull-to-refresh.
    fragment.lazyLoad(false)
  }
}
