package unnamed

import io.reactivex.functions.Consumer

import com.torrofen.spcar.app.module.bill.ui.WithdrawActivity

abstract class CountdownObserver : Consumer<Long> {
    override fun accept(aLong: Long) {
        // Ticks below countdownSeconds show the remaining count and keep resend disabled; once the
        // limit is reached, resend is re-enabled.
        if (aLong < WithdrawActivity.countdownSeconds) {
            onCountdown(aLong)
        } else {
            onCountdownComplete()
        }
    }

    abstract fun onCountdown(value: Long)

    abstract fun onCountdownComplete()
}
