package unnamed

import android.widget.TextView
import com.torrofen.spcar.app.base.BaseTitleBarActivity

/**
 * Retry on the system-error overlay: reloads the screen data.
 */
class SysRetryAction(private val activity: BaseTitleBarActivity) : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        activity.onInitData()
    }
}
