/*
 * On each countdown tick, updates the resend-code TextView in the activity's code dialog, and does
 * nothing while that dialog is null.
 */
package unnamed

import android.widget.TextView

import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.module.center.basic.view.UserInfoActivity

class UserInfoCodeCountdownObserver<T>(private val activity: UserInfoActivity) :
    Consumer<Long?> {
    override fun accept(
        aLong: Long?
    ) {
        activity.codeDialog?.let {
            // With countdownSeconds 60, tick 59 shows countdown text and stays disabled, while
            // tick 60 restores the label and enables the view.
            if (aLong!! < activity.countdownSeconds) {
                it.findViewById<TextView>(R.id.tv_get_code_again).text =
                    activity.buildCountdownText(aLong)
                it.findViewById<TextView>(R.id.tv_get_code_again).isEnabled = false
            } else {
                it.findViewById<TextView>(R.id.tv_get_code_again).setText(R.string.get_code_again)
                it.findViewById<TextView>(R.id.tv_get_code_again).isEnabled = true
            }
        }
    }
}
