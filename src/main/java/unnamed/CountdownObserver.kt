package unnamed

import android.widget.TextView

import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.module.bill.ui.WithdrawActivity

class CountdownObserver<T>(private val activity: WithdrawActivity) : Consumer<Long> {
    override fun accept(aLong: Long?) {
        // Ticks below countdownSeconds show the remaining count and keep resend disabled; once the
        // limit is reached, resend is re-enabled. The dialog must exist, and a null tick throws.
        if (aLong!! < WithdrawActivity.countdownSeconds) {
            (activity.dialog!!.findViewById(R.id.tv_get_code_again) as TextView).text = activity.buildCountdownText(aLong)
            (activity.dialog!!.findViewById(R.id.tv_get_code_again) as TextView).isEnabled = false
        } else {
            (activity.dialog!!.findViewById(R.id.tv_get_code_again) as TextView).setText(R.string.get_code_again)
            (activity.dialog!!.findViewById(R.id.tv_get_code_again) as TextView).isEnabled = true
        }
    }

}
