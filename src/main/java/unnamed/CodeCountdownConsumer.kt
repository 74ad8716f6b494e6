/*
 * Turns the resend-code TextView into a countdown driven by a stream of Long tick counts, then
 * restores it once the view's countdownSeconds have passed.
 */
package unnamed

import io.reactivex.functions.Consumer

import android.widget.TextView
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.view.InputCodeCardView

class CodeCountdownConsumer(private val view: InputCodeCardView) : Consumer<Long> {

    override fun accept(aLong: Long) {
        // Below the limit the button shows the seconds left and stays disabled, e.g. with 60 and
        // tick 15 it reads "45s"; from tick countdownSeconds on it shows the label again and is
        // enabled.
        if (aLong < view.countdownSeconds) {
            view.findViewById<TextView>(R.id.tv_get_code_again).text = "${view.countdownSeconds - aLong}s"
            view.findViewById<TextView>(R.id.tv_get_code_again).isEnabled = false
        } else {
            view.findViewById<TextView>(R.id.tv_get_code_again).setText(R.string.get_code_again)
            view.findViewById<TextView>(R.id.tv_get_code_again).isEnabled = true
        }
    }

}
