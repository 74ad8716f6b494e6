/*
 * Serves as a String-to-Unit callback. When the played text equals the content of the view's
 * current NotificationBean, the view's finish listener receives that bean; with no bean, no
 * listener or different text, nothing happens.
 */
package unnamed

import android.text.TextUtils

import com.torrofen.spcar.app.module.home.inf.NotificationBean
import com.torrofen.spcar.app.module.home.view.NotificationMarqueeView

class NotificationPlayFinishedHandler(private val notificationView: NotificationMarqueeView) :
    Function1<String, Unit> {
    fun dispatchPlayFinished(text: String) {
        val notificationBean: NotificationBean? = notificationView.notificationBean
        if (notificationBean != null && TextUtils.equals(
                text,
                notificationBean!!.content
            )
        ) {
            notificationView.onNotificationPalyFinshListenr?.invoke(notificationBean)
        }
    }

    override fun invoke(s: String) {
        dispatchPlayFinished(s)
    }
}
