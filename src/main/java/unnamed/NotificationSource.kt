package unnamed

import com.torrofen.spcar.app.module.home.inf.NotificationBean

/**
 * Source of system notices shown on the home marquee: notices are queued, listeners show them.
 */
interface NotificationSource {

    fun addNotification(notificationBean: NotificationBean)

    fun removeNotification(notificationBean: NotificationBean)

    fun addListener(listener: NotificationView)

    fun removeListener(listener: NotificationView)
}
