package unnamed

import android.widget.TextView
import com.torrofen.spcar.app.module.order.ui.AutoGrabSuccessActivity

/**
 * "Start trip" on the auto grab success screen: stops the countdown and opens the order at once.
 */
class AutoGrabSuccessClickAction(private val activity: AutoGrabSuccessActivity) : (TextView) -> Unit {

    override fun invoke(view: TextView) {
        val orderId = activity.orderId ?: return
        activity.countDownDisposable?.dispose()
        AppNavigator.openOrderProcess(activity, orderId)
        activity.finish()
    }
}
