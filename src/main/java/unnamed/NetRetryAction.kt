package unnamed

import android.widget.TextView
import com.torrofen.spcar.app.base.BaseTitleBarActivity

/**
 * Retry on the network-error overlay: reloads the screen data.
 */
class NetRetryAction(private val activity: BaseTitleBarActivity) : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        activity.onInitData()
    }
}
