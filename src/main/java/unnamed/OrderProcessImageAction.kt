/*
 * An ImageView click action that zooms the order map to fit the points of the activity's current
 * order.
 */
package unnamed

import android.widget.ImageView
import com.torrofen.spcar.app.module.order.ui.OrderProcessActivity

class OrderProcessImageAction(val activity: OrderProcessActivity) : (ImageView) -> Unit {
    override fun invoke(view: ImageView) {
        // The view argument is unused. The data comes from the activity at the moment of the call.
        activity.mPresenter.zoomToFitPoints(activity.orderInfo)
    }

}
