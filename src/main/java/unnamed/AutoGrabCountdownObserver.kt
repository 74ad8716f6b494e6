package unnamed

import android.widget.TextView
import com.torrofen.spcar.app.module.order.ui.AutoGrabSuccessActivity
import io.reactivex.functions.Consumer

internal class AutoGrabCountdownObserver<T>(private val activity: AutoGrabSuccessActivity, private val orderId: String) : Consumer<Long> {
    override fun accept(t: Long) {
        // t counts up from 0, so the label shows the seconds left.
        activity.findViewById<TextView>(R.id.tvStartTrip).text = "开始行程 ${activity.countDownSeconds - t}s"
        // On the last tick the countdown stops and the trip screen opens in place of this one.
        if (t >= activity.countDownSeconds - 1) {
            activity.countDownDisposable?.dispose()
            AppNavigator.openOrderProcess(activity, orderId)
            activity.finish()
        }
    }
}
