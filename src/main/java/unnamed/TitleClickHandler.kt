/*
 * Handler invoked with a TextView that ignores it and reruns the activity's onInitData.
 */
package unnamed

import android.widget.TextView
import com.torrofen.spcar.app.base.BaseTitleBarMVPActivity

class TitleClickHandler(private val activity: BaseTitleBarMVPActivity<*>) : (TextView) -> Unit {

    override fun invoke(p1: TextView) {
        activity.onInitData()
    }
}
