/*
 * Keeps a first-in-first-out list of pending notifications and shows its head on every registered
 * NotificationView. The playing flag lives in the companion and is shared across instances: adding
 * while nothing plays shows the head at once, and removing shows the next head or, once the list
 * empties, clears the flag and hides all views.
 */
package unnamed

import com.torrofen.spcar.app.module.home.inf.NotificationBean

class NotificationQueue : NotificationSource {

    companion object {
        val getInstance by lazy(LazyThreadSafetyMode.SYNCHRONIZED, NotificationManagerFactory)
        private var notificationPlaying = false

        fun setNotificationPlaying(playing: Boolean) {
            notificationPlaying = playing
        }
    }

    var notificationList = ArrayList<NotificationBean>()
    var list = ArrayList<NotificationView>()


    override fun addNotification(notificationBean: NotificationBean) {
        notificationList.add(notificationBean)
        if (!notificationPlaying) {
            // The head is shown, which need not be the bean just added.
            notifyListeners(notificationList.first())
        }
    }

    override fun removeNotification(notificationBean: NotificationBean) {
        if (notificationList.contains(notificationBean)) {
            notificationList.remove(notificationBean)
        }

        if (notificationList.isEmpty()) {
            notificationPlaying = false
            notifyEmpty()
        } else {
            // Removing a bean that is not in the list still re-shows the current head.
            notifyListeners(notificationList.first())
        }
    }

    fun notifyListeners(nextNotification: NotificationBean) {
        notificationPlaying = true
        list.forEach {
            it.show(nextNotification)
        }
    }

    override fun addListener(listener: NotificationView) {
        list.add(listener)
    }

    override fun removeListener(listener: NotificationView) {
        if (list.contains(listener)) {
            list.remove(listener)
        }
    }

    fun notifyEmpty() {
        list.forEach {
            it.hide()
        }
    }
}
