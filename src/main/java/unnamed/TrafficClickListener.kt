package unnamed

import android.view.View
import com.ixdevan.log.LogAutoHelper
import com.torrofen.spcar.app.view.TrafficButtonView

/**
 * Tap on the traffic button: switches the traffic layer state and tells the map listener.
 */
class TrafficClickListener(private val view: TrafficButtonView) : View.OnClickListener {
    override fun onClick(v: View?) {
        val on = !TrafficButtonView.isTrafficOn(view)
        TrafficButtonView.setTrafficOn(view, on)
        view.isSelected = on
        TrafficButtonView.getOnMapTrafficClickListener(view)?.invoke(on)
        LogAutoHelper.onClick(v)
    }
}
