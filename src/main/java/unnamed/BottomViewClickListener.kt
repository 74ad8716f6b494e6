/*
 * Turns a click on the bottom view into a navigation request toward the target location of its
 * current order.
 */
package unnamed

import android.view.View
import com.torrofen.spcar.app.view.HotMapBottomView

class BottomViewClickListener(@JvmField val bottomView: HotMapBottomView) : View.OnClickListener {
    override fun onClick(v: View?) {
        val trackingInfo = bottomView.orderBean
        // If there is no order or no listener, the click is ignored.
        if (trackingInfo != null) {
            bottomView.navigationListener?.onNavigate(trackingInfo.targetLocation)
        }
    }
}
