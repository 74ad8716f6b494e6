package unnamed

import com.torrofen.spcar.app.module.message.fragment.MessageNotificationFragment

class MessageNotificationListener(val fragment: MessageNotificationFragment) : My {

    /**
     * Any notification forces the fragment to reload its data.
     */
    override fun a(it: vy) {
        fragment.lazyLoad(true)
    }
}
