package unnamed

import com.torrofen.spcar.app.module.home.inf.NotificationBean

/**
 * View contract for showing or hiding a notification; show gets the notification to play.
 */
interface NotificationView {

    fun hide()

    fun show(notificationBean: NotificationBean)

}
