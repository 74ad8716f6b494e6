/*
 * Pull-to-refresh listener that calls lazyLoad(true) on the message notification fragment on every
 * refresh.
 */
package unnamed

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.torrofen.spcar.app.module.message.fragment.MessageNotificationFragment

class MessageNotificationListener(val fragment: MessageNotificationFragment) : OnRefreshListener {

    override fun onRefresh(it: RefreshLayout) {
        fragment.lazyLoad(true)
    }
}
