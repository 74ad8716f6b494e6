/*
 * Each tick shows the seconds left on the waiting-for-pay screen; on the last tick it stops the
 * countdown and routes to home.
 */
package unnamed

import android.widget.TextView
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.module.order.ui.WaitingForPayActivity
import io.reactivex.functions.Consumer

/**
 * 每秒刷新倒计时文字，倒计时结束后停止计时
 */
class CountDownConsumer(val activity: WaitingForPayActivity, val prefixText :String) :Consumer<Long>{
    override fun accept(t: Long) {
        // Shows countdownSeconds minus t; with countdownSeconds 60, tick 0 shows 60 and tick 59
        // shows 1.
        activity.findViewById<TextView>(ViewIds.tvGoOnListen).text=(
                String.format(activity.getString(R.string.waiting_for_pay_count_down),
                prefixText,
                ((activity.countdownSeconds - t).toString()))
                )
        // Using minus 1 ends the countdown on the tick that displays 1; with 60 seconds, that is t
        // = 59.
        if (t >= activity.countdownSeconds - 1) {
            activity.stopCountdown()
            RouteNavigator.getInstance.navigateToHome()
        }
    }

}
